package com.sohu.sofa.sofaediter;

/**
 * Build settings of the editing engine: names of the optional native plugin libraries, null when
 * the build bundles none.
 */
public final class BuildConfig {
    public static final String LIB_NAME_ST_MOBILE = null;
    public static final String LIB_NAME_HAND_DET = null;
}
