// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public boolean isLoaded() {
        return world.isChunkLoaded(x, z);
    }

    public boolean unload() {
        return world.unloadedChunks.add(Arrays.asList(x, z));
    }

    // the chests standing in this chunk
    public BlockState[] getTileEntities() {
        List<BlockState> chests = new ArrayList<>();
        world.types.forEach((at, type) -> {
            if (type == Material.CHEST && at.get(0) >> 4 == x && at.get(2) >> 4 == z) {
                chests.add(new Chest(world.getBlockAt(at.get(0), at.get(1), at.get(2))));
            }
        });
        return chests.toArray(new BlockState[0]);
    }
}
