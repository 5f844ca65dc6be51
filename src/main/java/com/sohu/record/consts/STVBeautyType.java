package com.sohu.record.consts;

/**
 * Strength range of the face plugin's beauty effects.
 */
public class STVBeautyType {
    /** every beauty effect of the face plugin takes a strength from 0 to 1 */
    public static final float MAX_STRENGTH = 1.0f;

    public static float max(String effect) {
        return MAX_STRENGTH;
    }
}
