package com.sohu.framework.http.download.entity;

/**
 * Download constants.
 */
public final class Const {
    /** Least time in milliseconds between two progress notifications of a download. */
    public static final long REFRESH_TIME = 300;

    private Const() {
    }
}
