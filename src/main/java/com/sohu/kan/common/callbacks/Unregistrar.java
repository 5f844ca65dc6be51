/*
 * Single no-argument method for undoing an earlier registration.
 */
package com.sohu.kan.common.callbacks;

public interface Unregistrar {
    void unregister();
}
