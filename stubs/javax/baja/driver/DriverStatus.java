package javax.baja.driver;

import javax.baja.driver.ping.BPingHealth;
import javax.baja.status.BStatus;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

/**
 * Stand-in for the host framework's status rules shared by networks and devices: disabled while
 * not enabled, fault while its configuration failed, down while its last ping failed.
 */
final class DriverStatus
{
  private DriverStatus() {}

  static void pingOk(BComponent c, Property status, Property health)
  {
    ((BPingHealth)c.get(health)).ok(null);
    set(c, status, (BStatus)c.get(status), BStatus.DOWN, false);
  }

  static void pingFail(BComponent c, Property status, Property health, String cause)
  {
    ((BPingHealth)c.get(health)).fail(cause, null);
    set(c, status, (BStatus)c.get(status), BStatus.DOWN, true);
  }

  static void config(BComponent c, Property status, Property faultCause, String cause)
  {
    set(c, status, (BStatus)c.get(status), BStatus.FAULT, cause != null);
    c.setString(faultCause, cause == null ? "" : cause, null);
  }

  static void set(BComponent c, Property status, BStatus s, int bit, boolean on)
  {
    int bits = on ? s.getBits() | bit : s.getBits() & ~bit;
    if (bits != s.getBits()) c.set(status, BStatus.make(bits), null);
  }
}
