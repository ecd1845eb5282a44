// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package org.bukkit.craftbukkit.v1_8_R3;

import net.minecraft.server.v1_8_R3.World;

public class CraftWorld extends org.bukkit.World {
    private final World handle = new World();

    public World getHandle() {
        return handle;
    }
}
