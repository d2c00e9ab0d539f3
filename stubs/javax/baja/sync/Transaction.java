package javax.baja.sync;

import javax.baja.sys.Context;

/**
 * Stand-in for the host framework's Transaction: groups changes to a component space. The
 * stand-in applies each change at once, so commit has nothing left to do.
 */
public class Transaction
  implements Context
{

  public Transaction(Context cx) {}

  public void commit(Context cx) {}

}
