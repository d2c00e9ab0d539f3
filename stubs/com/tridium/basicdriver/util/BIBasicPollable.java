package com.tridium.basicdriver.util;

import javax.baja.driver.util.BPollFrequency;
import javax.baja.sys.BInterface;

/**
 * Stand-in for the host framework's interface of what a basic poll scheduler polls: poll() is
 * called on the network's worker at the rate of the pollable's poll frequency.
 */
public interface BIBasicPollable
  extends BInterface
{
  void poll();

  BPollFrequency getPollFrequency();
}
