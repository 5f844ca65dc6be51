/*
 * Static holder for one MPListener that other code reads through getMpListener. It is null until
 * setMPListener runs, and each later call replaces it.
 */
package com.sohu.kan.sns_lib_bridge;

import java.util.Map;

public class MixpanelBridge {
    public interface MPListener{
        void addMPCustomData(Map<String, Object> msg, StackTraceElement ste);
        void addMPCommonData(Exception e, StackTraceElement ste);
        StackTraceElement getCallerStackTraceElement();
    }

    private static MPListener mpListener;

    public static void setMPListener(MPListener mp){
        mpListener = mp;
    }

    public static MPListener getMpListener() {
        return mpListener;
    }
}
