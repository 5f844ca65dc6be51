/*
 * Wraps an annotation-processing Messager to report notes, warnings and errors with an AptLogger
 * prefix, and drops empty input.
 */
package com.sohu.hy.utils;

import org.apache.commons.lang3.StringUtils;

import javax.annotation.processing.Messager;
import javax.tools.Diagnostic;

public class Logger {
    private Messager msg;

    public Logger(Messager messager) {
        this.msg = messager;
    }

    public void info(CharSequence info) {
        // StringUtils.isEmpty is true for null as well as for empty text, so neither prints
        // anything.
        if (!StringUtils.isEmpty(info)) {
            // The prefix is joined without a space, so info("x") prints AptLoggerx.
            msg.printMessage(Diagnostic.Kind.NOTE, "AptLogger" + info);
        }
    }

    public void error(CharSequence error) {
        if (!StringUtils.isEmpty(error)) {
            msg.printMessage(Diagnostic.Kind.ERROR, "AptLoggerAn exception is encountered, [" + error + "]");
        }
    }

    public void error(Throwable error) {
        if (null != error) {
            // An ERROR-kind message from a processor fails the compilation; this overload adds the
            // exception message and its formatted stack frames.
            msg.printMessage(Diagnostic.Kind.ERROR, "AptLoggerAn exception is encountered, [" + error.getMessage() + "]" + "\n" + formatStackTrace(error.getStackTrace()));
        }
    }

    public void warning(CharSequence warning) {
        if (!StringUtils.isEmpty(warning)) {
            msg.printMessage(Diagnostic.Kind.WARNING, "AptLogger" + warning);
        }
    }

    /**
     * Emits one line per frame, each starting with four spaces and "at" and ending in a newline;
     * two frames give two lines.
     */
    private String formatStackTrace(StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : stackTrace) {
            sb.append("    at ").append(element.toString());
            sb.append("\n");
        }
        return sb.toString();
    }
}
