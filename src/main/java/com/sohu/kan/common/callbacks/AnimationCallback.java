/*
 * Single-method callback receiving an untyped object when an animation ends.
 */
package com.sohu.kan.common.callbacks;

public interface AnimationCallback {
    void onAnimationEnd(Object object);
}
