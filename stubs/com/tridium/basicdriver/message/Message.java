package com.tridium.basicdriver.message;

import java.io.OutputStream;

/**
 * Stand-in for the host framework's driver message: what is written to the wire, the tag that
 * pairs a request with its answer, and whether an answer is expected.
 */
public abstract class Message
{
  /** The tag of a message that pairs with nothing. */
  public static final Object DEFAULT_TAG = new Object() { public String toString() { return "default"; } };

  private Object tag = DEFAULT_TAG;
  private boolean responseExpected = true;
  private boolean successfulResponse = true;

  public Object getTag() { return tag; }
  public void setTag(Object tag) { this.tag = tag; }
  public boolean getResponseExpected() { return responseExpected; }
  public void setResponseExpected(boolean b) { responseExpected = b; }
  public boolean getSuccessfulResponse() { return successfulResponse; }
  public void setSuccessfulResponse(boolean b) { successfulResponse = b; }

  /** The answer built from what was received for this request. */
  public Message toResponse(ReceivedMessage received) { return received; }

  public abstract void write(OutputStream out);

  public String toDebugString() { return toString(); }
}
