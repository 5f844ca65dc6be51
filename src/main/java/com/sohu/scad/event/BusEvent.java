package com.sohu.scad.event;

/**
 * An event that LiveEventBus carries; each event class has its own channel.
 */
public interface BusEvent {
}
