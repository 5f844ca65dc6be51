/*
 * Blends two packed ARGB colour integers for property animations, interpolating each 8-bit channel
 * linearly by the animation fraction. It keeps no state, so one shared instance is returned by
 * getInstance.
 */
package com.sohu.kan.controllers.media.view;

import android.animation.TypeEvaluator;

public class ArgbEvaluator implements TypeEvaluator {
    private static final ArgbEvaluator sInstance = new ArgbEvaluator();

    public static ArgbEvaluator getInstance() {
        return sInstance;
    }

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Each channel is taken out by shifting it down and masking it with 0xff.
        int startInt = (Integer) startValue;
        int startA = (startInt >> 24) & 0xff;
        int startR = (startInt >> 16) & 0xff;
        int startG = (startInt >> 8) & 0xff;
        int startB = (startInt >> 0) & 0xff;

        int endInt = (Integer) endValue;
        int endA = (endInt >> 24) & 0xff;
        int endR = (endInt >> 16) & 0xff;
        int endG = (endInt >> 8) & 0xff;
        int endB = (endInt >> 0) & 0xff;

        // Each channel moves from start toward end and is truncated by the int cast; for example,
        // red from 0 to 255 at fraction 0.5 gives 127.
        return ((startA + (int) (fraction * (endA - startA))) << 24) |
                ((startR + (int) (fraction * (endR - startR))) << 16) |
                ((startG + (int) (fraction * (endG - startG))) << 8) |
                ((startB + (int) (fraction * (endB - startB))));
    }
}
