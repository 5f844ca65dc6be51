package com.sohu.kan.controllers.newchat.util.eventhelper;

/**
 * Immutable record. Both fields are final and are stored as given, without null checks.
 */
public final class NoSubscriberEvent {

    /** The {@link EventHelper2} instance to with the original event belongs to. */
    public final EventHelper2 eventHelper2;

    /** The original event that could not be delivered to any subscriber. */
    public final Object originalEvent;

    public NoSubscriberEvent(EventHelper2 eventHelper2, Object originalEvent) {
        this.eventHelper2 = eventHelper2;
        this.originalEvent = originalEvent;
    }

}
