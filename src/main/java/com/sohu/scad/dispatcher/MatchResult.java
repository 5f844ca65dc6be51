/*
 * Defines integer codes for link-match outcomes, with NO_MATCH as -1, and protocol name strings.
 * All of them are compile-time constants, and INSTANCE serves only as a singleton handle.
 */
package com.sohu.scad.dispatcher;

import org.jetbrains.annotations.NotNull;

public final class MatchResult {
    public static final MatchResult INSTANCE = new MatchResult();

    private MatchResult() {
    }

    public static final int NO_MATCH = -1;

    public static final int MATCH_HTTP = 2;

    public static final int MATCH_AD_DEEPLINK = 32;
    
    public static final int MATCH_WEIXIN_MP = 27;
    
    @NotNull
    public static final String PROTOCOL_HTTP = "http";

    @NotNull
    public static final String PROTOCOL_HTTPS = "https";

    @NotNull
    public static final String PROTOCOL_AD_DEEPLINK = "addeeplink";
    
    @NotNull
    public static final String PROTOCOL_WEIXIN_MP = "wxmp";
}
