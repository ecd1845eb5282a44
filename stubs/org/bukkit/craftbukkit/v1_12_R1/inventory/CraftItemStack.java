// Stand-in for the Spigot server (stubs/): not the server's code, only what OUtil, its example and tests call.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.inventory.ItemStack;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack original) {
        return new ItemStack(original.getType());
    }
}
