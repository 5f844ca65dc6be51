// Stand-in for the Tencent map engine's AshmemJni (absent from the served tencent-map-vector-sdk 4.3.9.9): opens a shared memory region, here through the platform's SharedMemory.
package com.tencent.map.lib;

import android.os.SharedMemory;
import android.system.ErrnoException;

public class AshmemJni {

    private static final int REGION_SIZE = 4096;

    private SharedMemory region;

    public void nOpen() {
        if (region != null) {
            return;
        }
        try {
            region = SharedMemory.create("tencent-map", REGION_SIZE);
        } catch (ErrnoException e) {
            throw new IllegalStateException("cannot open shared memory", e);
        }
    }
}
