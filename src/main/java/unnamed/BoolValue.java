/*
 * Bus event that carries a single mutable boolean value.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

public final class BoolValue implements BusEvent {
  public boolean value;

  public final boolean getValue() {
    return value;
  }

  public BoolValue(boolean value) {
    this.value = value;
  }
}
