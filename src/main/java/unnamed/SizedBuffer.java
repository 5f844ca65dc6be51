package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.CodeBusEvent;

public final class SizedBuffer extends CodeBusEvent {
    /**
     * Adds nothing to CodeBusEvent; capacity is passed straight through.
     */
    public SizedBuffer(int capacity) {
        super(capacity);
    }
}
