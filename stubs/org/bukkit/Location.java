// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit;

import java.util.Objects;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    /**
     * This stub always returns 0, unlike Bukkit, whose Location stores the yaw and pitch it was
     * given and returns them.
     */
    public float getYaw() {
        return 0;
    }

    public float getPitch() {
        return 0;
    }

    public Block getBlock() {
        return world.getBlockAt((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public Chunk getChunk() {
        return world.getChunkAt((int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Location)) return false;
        Location loc = (Location) o;
        return world == loc.world && x == loc.x && y == loc.y && z == loc.z;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
