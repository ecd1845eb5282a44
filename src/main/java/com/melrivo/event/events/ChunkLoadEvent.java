/*
 * Carries two public, mutable int coordinates, x and z, which are set at construction.
 */
package com.melrivo.event.events;

import com.melrivo.event.Event;

public class ChunkLoadEvent extends Event {
    public int x;
    public int z;
    public ChunkLoadEvent(int x, int z) {
        this.x = x;
        this.z = z;
    }
}
