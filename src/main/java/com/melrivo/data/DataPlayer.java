/*
 * Per-player record of position, view angles and a block list, identified only by the Player
 * object it wraps: equals and hashCode use reference identity, whatever the other fields hold.
 */
package com.melrivo.data;

import com.melrivo.block.Block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class DataPlayer {
    Player player;

    public double x, y, z;
    public float yaw, pitch;

    public List<Block> blocks = new ArrayList<>();

    public DataPlayer(Player player) {
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DataPlayer && ((DataPlayer) o).player == player;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(player);
    }
}
