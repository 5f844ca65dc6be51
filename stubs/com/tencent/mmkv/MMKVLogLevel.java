// Stands in for MMKV's MMKVLogLevel: the served com.tencent:mmkv AAR loads a native library that can't load on the host JVM.
package com.tencent.mmkv;

public enum MMKVLogLevel {
    LevelDebug, LevelInfo, LevelWarning, LevelError, LevelNone
}
