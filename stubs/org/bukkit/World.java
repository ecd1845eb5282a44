// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.block.Block;

// Each version's CraftWorld extends it. Blocks are kept by coordinates, air elsewhere; every chunk is loaded until unloaded.
public class World {
    final Map<List<Integer>, Material> types = new HashMap<>();
    final Set<List<Integer>> unloadedChunks = new HashSet<>();

    public Block getBlockAt(int x, int y, int z) {
        return new Block(this, x, y, z);
    }

    public Chunk getChunkAt(int x, int z) {
        return new Chunk(this, x, z);
    }

    public boolean isChunkLoaded(int x, int z) {
        return !unloadedChunks.contains(Arrays.asList(x, z));
    }

    // the storage behind Block.getType and Block.setType
    public Material getType(int x, int y, int z) {
        return types.getOrDefault(Arrays.asList(x, y, z), Material.AIR);
    }

    public void setType(int x, int y, int z, Material type) {
        types.put(Arrays.asList(x, y, z), type);
    }
}
