/*
 * Event carrying one packet together with the player it belongs to; both are fixed at construction
 * and only read afterwards.
 */
package com.melrivo.event.events;

import com.melrivo.event.Event;
import com.melrivo.packet.Packet;

import org.bukkit.entity.Player;

public class PacketEvent extends Event {
    Player player;

    Packet packet;

    public PacketEvent(Player player, Packet packet) {
        this.player = player;
        this.packet = packet;
    }

    public Player getPlayer() {
        return player;
    }

    public Packet getPacket() {
        return packet;
    }
}
