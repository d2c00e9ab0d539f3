package com.tridium.basicdriver.comm;

import java.io.InputStream;

import com.tridium.basicdriver.message.Message;
import com.tridium.basicdriver.message.ReceivedMessage;

/**
 * Stand-in for the host framework's receiver: on its own thread, reads one frame after another
 * with the driver's receive() and hands each to the comm.
 */
public abstract class CommReceiver
  implements Runnable
{
  private Comm comm;
  private InputStream in;
  private volatile boolean alive;

  void start(Comm comm, InputStream in)
  {
    this.comm = comm;
    this.in = in;
    alive = true;
    Thread t = new Thread(this, "CommReceiver");
    t.setDaemon(true);
    t.start();
  }

  void stop() { alive = false; }

  public InputStream getInputStream() { return in; }

  public void initReceiveState(Message current) {}

  public void resetReceiveBuffer() {}

  protected abstract ReceivedMessage receive() throws Exception;

  public void run()
  {
    while (alive)
    {
      try
      {
        ReceivedMessage msg = receive();
        if (alive) comm.receive(msg);
      }
      catch (Exception e)
      {
        if (alive) comm.getNetwork().getLog().trace("Receive failed: " + e);
        if (in == null || e instanceof java.io.IOException) return;
      }
    }
  }
}
