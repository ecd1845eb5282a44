// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import net.minecraft.server.v1_12_R1.EntityPlayer;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.entity.Player;

public class CraftPlayer extends Player {
    private final EntityPlayer handle = new EntityPlayer();

    public CraftPlayer(String name, CraftWorld world) {
        super(name, world);
    }

    public EntityPlayer getHandle() {
        return handle;
    }
}
