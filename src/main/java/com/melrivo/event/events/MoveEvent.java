/*
 * Builds the from and to locations of a player's move. The packet constructor reads the player's
 * cached DataPlayer position as the from location, writes the packet's new values back into that
 * shared record, and then reads it again as the to location. Because of this, building a second
 * event from the same packet yields from equal to to.
 */
package com.melrivo.event.events;

import com.melrivo.OUtil;
import com.melrivo.data.DataPlayer;
import com.melrivo.event.Event;
import com.melrivo.location.Loc;
import com.melrivo.packet.type.C03PacketPlayer;

import org.bukkit.entity.Player;

public class MoveEvent extends Event {
    Player player;
    Loc to;
    Loc from;
    boolean onGround;
    public MoveEvent(Player player, C03PacketPlayer packet) {
        // from must be taken before the branches below overwrite dp.x, y, z, yaw and pitch.
        DataPlayer dp = OUtil.getInstance().getDataPlayer(player);
        this.player = player;
        this.from = new Loc(dp.x, dp.y, dp.z, dp.yaw, dp.pitch);
        // The type checks run in order and only the first match applies. A packet matching none of
        // them leaves dp untouched, so to equals from, but onGround is still taken from the
        // packet.
        if(packet instanceof C03PacketPlayer.C04PacketPlayerPosition) {
            dp.x = packet.getX();
            dp.y = packet.getY();
            dp.z = packet.getZ();
        } else if(packet instanceof C03PacketPlayer.C05PacketPlayerLook) {
            dp.yaw = packet.getYaw();
            dp.pitch = packet.getPitch();
        } else if(packet instanceof C03PacketPlayer.C06PacketPlayerPosLook) {
            dp.x = packet.getX();
            dp.y = packet.getY();
            dp.z = packet.getZ();
            dp.yaw = packet.getYaw();
            dp.pitch = packet.getPitch();
        }
        this.to = new Loc(dp.x, dp.y, dp.z, dp.yaw, dp.pitch);
        this.onGround = packet.isOnGround();
    }
    /**
     * Takes the locations as given and does not touch DataPlayer. Note that to comes before from
     * in the parameter list.
     */
    public MoveEvent(Player player, Loc to, Loc from, boolean onGround) {
        this.player = player;
        this.to = to;
        this.from = from;
        this.onGround = onGround;
    }

    public Player getPlayer() {
        return player;
    }
    public Loc getTo() {
        return to;
    }
    public Loc getFrom() {
        return from;
    }
    public boolean isOnGround() {
        return onGround;
    }
}
