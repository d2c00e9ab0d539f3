package com.tridium.basicdriver.util;

import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's coalescing driver worker; the stand-in runs each posted work
 * in order like its plain worker.
 */
public class BBasicCoalescingWorker
  extends BBasicWorker
{
  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BBasicCoalescingWorker.class);
}
