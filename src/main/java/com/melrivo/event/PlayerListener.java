/*
 * Binds one Player to a set of event handlers that do nothing by default. Subclasses override only
 * the handlers they need. The four handlers match those of OListener, but this class does not
 * implement that interface.
 */
package com.melrivo.event;

import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;

import org.bukkit.entity.Player;

public class PlayerListener {
    Player player;
    public PlayerListener(Player player) {
        this.player = player;
    }
    //for listeners to override
    public void onPacket(PacketEvent e) {

    }
    public void onMod(ModEvent e) {

    }
    public void onMove(MoveEvent e) {

    }
    public void onChunkLoad(ChunkLoadEvent e) {

    }
    public Player getPlayer() {
        return player;
    }
}
