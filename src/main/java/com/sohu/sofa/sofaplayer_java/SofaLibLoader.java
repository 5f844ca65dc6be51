package com.sohu.sofa.sofaplayer_java;

/**
 * Loads a native library of the player by name; lets a host load it from its own place.
 */
public interface SofaLibLoader {
    void loadLibrary(String libName) throws UnsatisfiedLinkError, SecurityException;
}
