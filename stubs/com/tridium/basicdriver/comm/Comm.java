package com.tridium.basicdriver.comm;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import com.tridium.basicdriver.BBasicNetwork;
import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;
import com.tridium.basicdriver.util.BasicException;

import javax.baja.sys.BRelTime;

/**
 * Stand-in for the host framework's driver comm: sends requests through the transmitter, pairs
 * each received frame with the waiting request whose tag equals the frame's, and routes the rest
 * to the network's unsolicited handler on the network's dispatcher.
 */
public class Comm
{
  private final BBasicNetwork network;
  private final CommReceiver receiver;
  private final CommTransmitter transmitter;
  private final List<Pending> pending = new ArrayList<Pending>();
  private OutputStream out;

  public Comm(BBasicNetwork network, CommReceiver receiver, CommTransmitter transmitter)
  {
    this.network = network;
    this.receiver = receiver;
    this.transmitter = transmitter;
  }

  public Comm(BBasicNetwork network, CommReceiver receiver) { this(network, receiver, new CommTransmitter()); }

  public BBasicNetwork getNetwork() { return network; }

  /** Starts the receiver on the port's input; requests are written to out. */
  public void start(InputStream in, OutputStream out)
  {
    this.out = out;
    receiver.start(this, in);
  }

  public void stop() { receiver.stop(); }

  /** Sends a request and answers its response, or null; the driver's comm overrides this. */
  public Message transmit(Message request, BRelTime timeout, int retries)
  {
    Message response = null;
    for (int i = 0; i <= retries && (response == null || !response.getSuccessfulResponse()); i++)
      response = processTransmit(request, timeout);
    return response;
  }

  /** Writes the request and waits up to timeout for the frame with its tag. */
  public Message processTransmit(Message request, BRelTime timeout)
  {
    Pending p = new Pending(request.getTag());
    synchronized (pending) { pending.add(p); }
    try
    {
      receiver.initReceiveState(request);
      transmitter.transmit(request, out);
      ReceivedMessage received = p.await(timeout.getMillis());
      return received == null ? null : request.toResponse(received);
    }
    catch (InterruptedException e)
    {
      Thread.currentThread().interrupt();
      return null;
    }
    catch (Exception e)
    {
      throw new BasicException(e.toString());
    }
    finally
    {
      synchronized (pending) { pending.remove(p); }
    }
  }

  /** Writes a message that needs no answer. */
  public void transmitNoResponse(Message msg)
  {
    try { transmitter.transmit(msg, out); }
    catch (Exception e) { network.getLog().error("Cannot transmit " + msg, e); }
  }

  public void receive(ReceivedMessage msg)
  {
    if (!handleReceivedMessage(msg)) routeToListeners(msg);
  }

  /** Gives a frame to the request waiting for its tag; false when none is. */
  public boolean handleReceivedMessage(ReceivedMessage msg)
  {
    synchronized (pending)
    {
      for (Pending p : pending)
        if (p.tag.equals(msg.getTag()) && p.offer(msg)) return true;
    }
    return false;
  }

  /** Hands a frame to the network's unsolicited handler, on the network's dispatcher. */
  public void routeToListeners(final ReceivedMessage msg)
  {
    network.getDispatcher().postWork(new Runnable()
    {
      public void run() { network.getUnsolicitedReceiveHandler().receive(msg); }
    });
  }

  /** Waits the network's interMessageDelay. */
  public void performInterMessageDelay()
  {
    try { Thread.sleep(network.getInterMessageDelay().getMillis()); }
    catch (InterruptedException e) { Thread.currentThread().interrupt(); }
  }

  /** A request waiting for the frame with its tag. */
  private static final class Pending
  {
    final Object tag;
    private ReceivedMessage received;

    Pending(Object tag) { this.tag = tag; }

    synchronized boolean offer(ReceivedMessage msg)
    {
      if (received != null) return false;
      received = msg;
      notifyAll();
      return true;
    }

    synchronized ReceivedMessage await(long millis) throws InterruptedException
    {
      long end = System.currentTimeMillis() + millis;
      while (received == null && System.currentTimeMillis() < end) wait(Math.max(1, end - System.currentTimeMillis()));
      return received;
    }
  }
}
