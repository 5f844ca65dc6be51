/*
 * Checked exception for a failed JS code run. The wrapping constructor folds the cause's type,
 * message and whole stack trace into one message string through format.
 */
package com.sohu.passport.exception;

/**
 * 执行js返回的sig出错
 *
 */
public class JsSigException extends Exception {

    public JsSigException(Exception e) {
        super("Js sig code run error. "+format(e));
    }

    /**
     * Writes "Type:message", then one ";class,method,line" per stack frame, e.g.
     * "IOException:x;a.B,run,12". A null message prints as null, and the line is negative when
     * unknown.
     */
    public static String format(Exception e) {
        StringBuilder sb = new StringBuilder(String.format("%s:%s",e.getClass().getSimpleName(),e.getMessage()));
        StackTraceElement stackElements[] = e.getStackTrace();
        for (StackTraceElement traceElement:stackElements){
            sb.append(String.format(";%s,%s,%d"
                    ,traceElement.getClassName()
                    ,traceElement.getMethodName()
                    ,traceElement.getLineNumber()));
        }
        return sb.toString();
    }

    public JsSigException(){
        super("Js sig code run error.");
    }
}
