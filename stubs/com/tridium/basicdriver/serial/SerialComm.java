package com.tridium.basicdriver.serial;

import com.tridium.basicdriver.comm.Comm;
import com.tridium.basicdriver.comm.CommReceiver;
import com.tridium.basicdriver.comm.CommTransmitter;

/**
 * Stand-in for the host framework's comm over a serial port; the serial network starts it on the
 * streams of its open port.
 */
public class SerialComm
  extends Comm
{
  public SerialComm(BSerialNetwork network, CommReceiver receiver) { super(network, receiver); }

  public SerialComm(BSerialNetwork network, CommReceiver receiver, CommTransmitter transmitter) { super(network, receiver, transmitter); }
}
