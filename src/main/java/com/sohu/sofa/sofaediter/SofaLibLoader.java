package com.sohu.sofa.sofaediter;

/**
 * Loads a native library of the editing engine by name; lets a host load it from its own place.
 */
public interface SofaLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
