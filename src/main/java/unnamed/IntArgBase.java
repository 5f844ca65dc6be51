package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

/**
 * The int goes straight to CodeBusEvent, and this class adds no state of its own.
 */
public final class IntArgBase extends CodeBusEvent {
    public IntArgBase(int i) {
        super(i);
    }
}
