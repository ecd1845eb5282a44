/*
 * The stateless base class that the event types below extend.
 */
package com.melrivo.event;

public class Event {
    public Event() {

    }
}
