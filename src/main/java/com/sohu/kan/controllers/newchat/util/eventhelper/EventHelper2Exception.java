/*
 * Unchecked exception for event-helper errors; its constructors hand a message, a cause, or both
 * straight to RuntimeException, so callers need not declare or catch it.
 */
package com.sohu.kan.controllers.newchat.util.eventhelper;

public class EventHelper2Exception extends RuntimeException {

    private static final long serialVersionUID = -2912559384646531479L;

    /**
     * 异常
     *
     * @param detailMessage
     */
    public EventHelper2Exception(String detailMessage) {
        super(detailMessage);
    }

    /**
     * 异常
     *
     * @param throwable
     */
    public EventHelper2Exception(Throwable throwable) {
        super(throwable);
    }

    /**
     * 异常
     *
     * @param detailMessage
     * @param throwable
     */
    public EventHelper2Exception(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

}
