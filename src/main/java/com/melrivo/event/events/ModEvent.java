/*
 * Pairs a player with the ModData reported for them. Both values are fixed at construction, and
 * the class has no setters.
 */
package com.melrivo.event.events;

import com.melrivo.event.Event;
import com.melrivo.forge.ModData;

import org.bukkit.entity.Player;

public class ModEvent extends Event {
    Player player;

    ModData mods;

    public ModEvent(Player player, ModData mods) {
        this.player = player;
        this.mods = mods;
    }

    public Player getPlayer() {
        return player;
    }

    public ModData getMods() {
        return mods;
    }
}
