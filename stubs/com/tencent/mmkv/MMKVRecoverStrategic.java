// Stands in for MMKV's MMKVRecoverStrategic: the served com.tencent:mmkv AAR loads a native library that can't load on the host JVM.
package com.tencent.mmkv;

public enum MMKVRecoverStrategic {
    OnErrorDiscard, OnErrorRecover
}
