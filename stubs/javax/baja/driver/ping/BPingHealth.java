package javax.baja.driver.ping;

import javax.baja.sys.BStruct;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

/**
 * Stand-in for the host framework's ping health: when the last ping succeeded and failed (as
 * text), and why it failed.
 */
public class BPingHealth
  extends BStruct
{
  public static final Property lastOkTime = newProperty(1, "", null);
  public static final Property lastFailTime = newProperty(1, "", null);
  public static final Property lastFailCause = newProperty(1, "", null);

  public String getLastOkTime() { return getString(lastOkTime); }

  public void ok(Context cx) { setString(lastOkTime, java.time.Instant.now().toString(), cx); }

  public void fail(String cause, Context cx)
  {
    setString(lastFailTime, java.time.Instant.now().toString(), cx);
    setString(lastFailCause, cause == null ? "" : cause, cx);
  }

  public Type getType() { return TYPE; }
  public static final Type TYPE = Sys.loadType(BPingHealth.class);
}
