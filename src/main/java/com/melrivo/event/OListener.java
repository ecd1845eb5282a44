/*
 * The callbacks a listener must supply, one for each of the four event kinds: packet, mod, move
 * and chunk load.
 */
package com.melrivo.event;

import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;

public interface OListener {
    void onPacket(PacketEvent e);
    void onMod(ModEvent e);
    void onMove(MoveEvent e);
    void onChunkLoad(ChunkLoadEvent e);
}
