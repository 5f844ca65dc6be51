/*
 * Listener base for PRIVATE_MESSAGE_DESTROY; EventManager casts matching listeners to this type
 * and calls onDestroy.
 */
package com.sohu.kan.bussinessmodels.events;

public abstract class EventPrivateMessageDestroy implements BaseEvent{

	@Override
	public EventType getEventType() {
		return EventType.PRIVATE_MESSAGE_DESTROY;
	}

	public abstract void onDestroy();
}
