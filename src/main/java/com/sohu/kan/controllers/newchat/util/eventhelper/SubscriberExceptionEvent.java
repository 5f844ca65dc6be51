package com.sohu.kan.controllers.newchat.util.eventhelper;

/**
 * Immutable record of a subscriber failure. All four fields are final and are stored exactly as
 * passed, with no null checks.
 */
public final class SubscriberExceptionEvent {

    /** The {@link EventHelper2} instance to with the original event belongs to. */
    public final EventHelper2 eventHelper2;

    /** The throwable thrown by a subscriber. */
    public final Throwable throwable;

    /** The event being delivered when the throwable was thrown. */
    public final Object causingEvent;

    /** The subscriber that threw the throwable. */
    public final Object causingSubscriber;

    public SubscriberExceptionEvent(EventHelper2 eventHelper2, Throwable throwable, Object causingEvent, Object causingSubscriber) {
        this.eventHelper2 = eventHelper2;
        this.throwable = throwable;
        this.causingEvent = causingEvent;
        this.causingSubscriber = causingSubscriber;
    }

}
