/*
 * Contract for listeners that EventManager stores and dispatches by the EventType they report.
 */
package com.sohu.kan.bussinessmodels.events;

public interface BaseEvent {

    public EventType getEventType();
}
