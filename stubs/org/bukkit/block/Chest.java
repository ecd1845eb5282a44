// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit.block;

public class Chest extends BlockState {
    public Chest(Block block) {
        super(block);
    }
}
