/*
 * Holds an AshmemJni instance; opened stays false until open() has called nOpen, and it is set
 * only after that call returns.
 */
package unnamed;

import com.tencent.map.lib.AshmemJni;

public final class SharedMemoryHolder {
    public boolean opened;
    public final int slotCount;
    public final AshmemJni ashmem;

    public SharedMemoryHolder(byte marker) {
        slotCount = 1;
        this.ashmem = new AshmemJni();
    }

    public final void open() {
        this.ashmem.nOpen();
        this.opened = true;
    }

    public SharedMemoryHolder() {
        this((byte) 0);
    }

}
