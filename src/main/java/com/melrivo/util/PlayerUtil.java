/*
 * Static helpers that judge a player's surroundings at a given position: base speed and friction
 * by ground state, a stepped line-of-sight test toward a block, a scan of nearby loaded chunks for
 * chests, and tests for solid blocks just below the feet or just above the head. The ground and
 * ceiling tests read live world blocks first. Only when those look empty do they fall back to
 * getBlock, which searches the block list in the player data returned by
 * OUtil.getInstance().getDataPlayer(player). The class keeps no state of its own.
 */
package com.melrivo.util;

import com.melrivo.OUtil;
import com.melrivo.location.Loc;
import com.melrivo.location.Vec3D;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;

public class PlayerUtil {

    /**
     * The result depends only on onGround: 0.1 when true, 0.02 otherwise.
     */
    public static float getNormalSpeed(Player player, boolean onGround) {
        return onGround ? 0.1F : 0.02F;
    }

    /**
     * Returns one of two fixed values chosen by onGround alone; player and loc do not affect it.
     */
    public static float getFriction(Player player, Loc loc, boolean onGround) {
        return onGround ? 0.54600006f : 0.6F;
    }

    /**
     * Returns false only when the walk meets a column two blocks tall of solid, non-transparent
     * blocks. Getting within 1.25 on every axis, or entering an unloaded chunk, returns true.
     */
    public static boolean canSeeBlock(Player player, Loc to, Loc block) {
        double miss = 1.25;
        double aimX = block.getX();
        double aimY = block.getY();
        double aimZ = block.getZ();
        double diffX = aimX - to.getX();
        double diffY = aimY - to.getY();
        double diffZ = aimZ - to.getZ();

        // step one block at a time towards the target, checking for obstructing blocks
        while (Math.abs(diffX) > miss || Math.abs(diffY) > miss || Math.abs(diffZ) > miss) {
            // Each axis steps a whole block on its own, so the path runs diagonally until one axis
            // is in range, then straight. Example: from (0,64,0) to (3,64,0) the walk visits x=1
            // and x=2, then stops because the remaining 1.0 is within 1.25.
            double stepX = (diffX > miss) ? 1 : ((diffX < -miss) ? -1 : 0);
            double stepY = (diffY > miss) ? 1 : ((diffY < -miss) ? -1 : 0);
            double stepZ = (diffZ > miss) ? 1 : ((diffZ < -miss) ? -1 : 0);

            // The starting position itself is never tested, only the positions reached after each
            // step.
            to = to.add(stepX, stepY, stepZ);

            int x = (int) Math.floor(to.getX());
            int y = (int) Math.floor(to.getY());
            int z = (int) Math.floor(to.getZ());

            Location locTo = new Location(player.getWorld(), to.getX(), to.getY(), to.getZ());
            // An unloaded chunk ends the walk as visible instead of reading its blocks.
            if (!locTo.getChunk().isLoaded()) {
                return true;
            }

            if (player.getWorld().getBlockAt(x, y, z).getType().isSolid() && !player.getWorld().getBlockAt(x, y, z).getType().isTransparent() ) {
                // One solid block does not block sight; the block directly above it must also be
                // solid and opaque.
                y += 1;
                if (player.getWorld().getBlockAt(x, y, z).getType().isSolid() && !player.getWorld().getBlockAt(x, y, z).getType().isTransparent()) {
                    return false;
                }
            }
            // Distances are recomputed from the moved position, so each moving axis shrinks by one
            // block per pass.
            diffX = aimX - to.getX();
            diffY = aimY - to.getY();
            diffZ = aimZ - to.getZ();
        }
        return true;
    }

    /**
     * Scans a fixed four-chunk radius, using the chunks 64 blocks away on X and Z as corners. A
     * position at x=0, z=0 covers chunks -4 to 4 on both axes, 81 chunks.
     */
    public static List<Block> getChests(Player player, Loc to) {
        List<Block> chests = new ArrayList<>();

        Location min = new Location(player.getWorld(), to.getX() - 4*16, to.getY(), to.getZ() - 4*16);
        Location max = new Location(player.getWorld(), to.getX() + 4*16, to.getY(), to.getZ() + 4*16);

        Chunk minChunk = min.getChunk();
        Chunk maxChunk = max.getChunk();

        for (int x = minChunk.getX(); x <= maxChunk.getX(); x++) {
            for (int z = minChunk.getZ(); z <= maxChunk.getZ(); z++) {
                Chunk currentChunk = player.getWorld().getChunkAt(x, z);
                // here are the tile entities
                if (currentChunk.isLoaded() && currentChunk.getTileEntities().length > 0) {
                    // Unloaded chunks are skipped. Only Chest states are added, ordered by chunk
                    // X, then chunk Z.
                    for (BlockState tileEntity : currentChunk.getTileEntities()) {
                        if (tileEntity instanceof Chest) {
                            chests.add(tileEntity.getBlock());
                        }
                    }
                }
            }
        }
        return chests;
    }

    /**
     * Radius counts chunks: 0 covers only the chunk holding to, and a negative radius makes the
     * minimum chunk exceed the maximum, so the list comes back empty.
     */
    public static List<Block> getChests(Player player, Loc to, int radius) {
        List<Block> chests = new ArrayList<>();

        Location min = new Location(player.getWorld(), to.getX() - radius*16, to.getY(), to.getZ() - radius*16);
        Location max = new Location(player.getWorld(), to.getX() + radius*16, to.getY(), to.getZ() + radius*16);

        Chunk minChunk = min.getChunk();
        Chunk maxChunk = max.getChunk();

        for (int x = minChunk.getX(); x <= maxChunk.getX(); x++) {
            for (int z = minChunk.getZ(); z <= maxChunk.getZ(); z++) {
                Chunk currentChunk = player.getWorld().getChunkAt(x, z);
                // here are the tile entities
                if (currentChunk.isLoaded() && currentChunk.getTileEntities().length > 0) {
                    for (BlockState tileEntity : currentChunk.getTileEntities()) {
                        if (tileEntity instanceof Chest) {
                            chests.add(tileEntity.getBlock());
                        }
                    }
                }
            }
        }
        return chests;
    }

    public static boolean nearGround(Player player, Loc to) {
        // The offsets take the values -0.3, 0 and 0.3, so nine columns around the position are
        // sampled.
        for (double offsetX = -0.3; offsetX <= 0.3; offsetX+=0.3) {
            for (double offsetZ = -0.3; offsetZ <= 0.3; offsetZ+=0.3) {
                // Samples the block just under the feet and the one beneath it; at y=64.0 these
                // are y=63 and y=62.
                Block block = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offsetX),(int) Math.floor(to.getY() - 0.1), (int) Math.floor(to.getZ() + offsetZ));
                Block blockBelow = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offsetX),(int) Math.floor(to.getY() - 1.1), (int) Math.floor(to.getZ() + offsetZ));
                // Any material but air, water, lava or web counts as ground, as does a lower block
                // whose material name contains WALL or FENCE.
                if ((block.getType() != Material.AIR && block.getType() != Material.WATER && block.getType() != Material.LAVA && block.getType() != Material.WEB)  || blockBelow.getType().name().contains("WALL") || blockBelow.getType().name().contains("FENCE")) {
                    return true;
                } else {
                    // Reached only when the world shows nothing here; recorded blocks at the same
                    // two positions count only if marked solid.
                    com.melrivo.block.Block recordedBlock = getBlock(player, new Vec3D((int)Math.floor(to.getX() + offsetX), (int)Math.floor(to.getY() - 0.1), (int)Math.floor(to.getZ() + offsetZ)));
                    com.melrivo.block.Block recordedBlockBelow = getBlock(player, new Vec3D((int)Math.floor(to.getX() + offsetX), (int)Math.floor(to.getY() - 1.1), (int)Math.floor(to.getZ() + offsetZ)));
                    if (recordedBlock != null && recordedBlock.solid) {
                        return true;
                    }
                    if (recordedBlockBelow != null && recordedBlockBelow.solid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean underBlock(Player player, Loc to) {
        for (double offsetX = -0.3; offsetX <= 0.3; offsetX+=0.3) {
            for (double offsetZ = -0.3; offsetZ <= 0.3; offsetZ+=0.3) {
                // Mirrors nearGround upward: at y=64.0 the samples are y=65 and y=66 over the same
                // nine columns, with the name test on the higher block.
                Block block = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offsetX),(int) Math.floor(to.getY() + 1.5), (int) Math.floor(to.getZ() + offsetZ));
                Block blockAbove = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offsetX),(int) Math.floor(to.getY() + 2.5), (int) Math.floor(to.getZ() + offsetZ));
                if ((block.getType() != Material.AIR && block.getType() != Material.WATER && block.getType() != Material.LAVA && block.getType() != Material.WEB)  || blockAbove.getType().name().contains("WALL") || blockAbove.getType().name().contains("FENCE")) {
                        return true;
                } else {
                    // Recorded blocks are consulted only after both world blocks in this column
                    // passed as empty.
                    com.melrivo.block.Block recordedBlock = getBlock(player, new Vec3D((int)Math.floor(to.getX() + offsetX), (int)Math.floor(to.getY() + 1.5), (int)Math.floor(to.getZ() + offsetZ)));
                    com.melrivo.block.Block recordedBlockAbove = getBlock(player, new Vec3D((int)Math.floor(to.getX() + offsetX), (int)Math.floor(to.getY() + 2.5), (int)Math.floor(to.getZ() + offsetZ)));
                    if (recordedBlock != null && recordedBlock.solid) {
                        return true;
                    }
                    if (recordedBlockAbove != null && recordedBlockAbove.solid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Linear scan of the player's recorded blocks. The first whose position equals blockPos wins;
     * with no match it returns null, which both callers treat as not solid.
     */
    public static com.melrivo.block.Block getBlock(Player player, Vec3D blockPos) {
        for (com.melrivo.block.Block block : OUtil.getInstance().getDataPlayer(player).blocks) {
            if (block.blockPosition.equals(blockPos)) {
                return block;
            }
        }
        return null;
    }
}
