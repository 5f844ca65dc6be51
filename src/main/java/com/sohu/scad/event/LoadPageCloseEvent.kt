/*
 * Declares an event type that carries no state and implements BusEvent.
 */
package com.sohu.scad.event

class LoadPageCloseEvent : BusEvent
