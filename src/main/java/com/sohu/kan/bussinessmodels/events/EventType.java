package com.sohu.kan.bussinessmodels.events;

/**
 * Kinds of events that EventManager delivers to registered listeners.
 */
public enum EventType {
    PRIVATE_MESSAGE_DESTROY,
    MULTI_PHOTO_UPLOAD
}
