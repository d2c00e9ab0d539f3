package javax.baja.sys;

import javax.baja.sync.Transaction;

/**
 * Stand-in for the host framework's component space: the station's tree of components.
 */
public class BComponentSpace
{
  public Transaction newTransaction(Context cx) { return new Transaction(cx); }
}
