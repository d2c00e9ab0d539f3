package com.tridium.basicdriver.util;

import com.tridium.basicdriver.message.ReceivedMessage;

import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's handler of unsolicited frames; the comm hands each one to
 * receive(), which runs the driver's processUnsolicitedMessage.
 */
public abstract class BBasicUnsolicitedReceive
  extends BComponent
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicUnsolicitedReceive.class);

  public void receive(ReceivedMessage msg) { processUnsolicitedMessage(msg); }

  protected abstract void processUnsolicitedMessage(ReceivedMessage msg);
}
