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

    public static float getNormalSpeed(Player player, boolean onGround) {
        OUtil.getInstance().getDataPlayer(player);
        float landMovementFactor = onGround ? 0.1F : 0.02F;
        return landMovementFactor;
    }

    public static float getFriction(Player player, Loc loc, boolean onGround) {
        float blockfriction = onGround ? 0.54600006f : 0.6F;
        return  blockfriction;
    }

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
            double minX = (diffX > miss) ? 1 : ((diffX < -miss) ? -1 : 0);
            double minY = (diffY > miss) ? 1 : ((diffY < -miss) ? -1 : 0);
            double minZ = (diffZ > miss) ? 1 : ((diffZ < -miss) ? -1 : 0);

            to = to.add(minX, minY, minZ);

            int x = (int) Math.floor(to.getX());
            int y = (int) Math.floor(to.getY());
            int z = (int) Math.floor(to.getZ());

            Location locTo = new Location(player.getWorld(), to.getX(), to.getY(), to.getZ());
            if (!locTo.getChunk().isLoaded()) {
                return true;
            }

            if (player.getWorld().getBlockAt(x, y, z).getType().isSolid() && !player.getWorld().getBlockAt(x, y, z).getType().isTransparent() ) {
                y += 1;
                if (player.getWorld().getBlockAt(x, y, z).getType().isSolid() && !player.getWorld().getBlockAt(x, y, z).getType().isTransparent()) {
                    return false;
                }
            }
            diffX = aimX - to.getX();
            diffY = aimY - to.getY();
            diffZ = aimZ - to.getZ();
        }
        return true;
    }

    public static List<Block> getChests(Player player, Loc to) {
        List<Block> loscords = new ArrayList<>();

        Location min = new Location(player.getWorld(), to.getX() - 4*16, to.getY(), to.getZ() - 4*16);
        Location max = new Location(player.getWorld(), to.getX() + 4*16, to.getY(), to.getZ() + 4*16);

        Chunk ca = min.getChunk();
        Chunk cb = max.getChunk();

        for (int x = ca.getX(); x <= cb.getX(); x++) {
            for (int z = ca.getZ(); z <= cb.getZ(); z++) {
                Chunk currentChunk = player.getWorld().getChunkAt(x, z);
                // here are the tile entities
                if (currentChunk.isLoaded() && currentChunk.getTileEntities().length > 0) {
                    for (BlockState var : currentChunk.getTileEntities()) {
                        if (var instanceof Chest) {
                            loscords.add(var.getBlock());
                        }
                    }
                }
            }
        }
        return loscords;
    }

    public static List<Block> getChests(Player player, Loc to, int chunk) {
        List<Block> loscords = new ArrayList<>();

        Location min = new Location(player.getWorld(), to.getX() - chunk*16, to.getY(), to.getZ() - chunk*16);
        Location max = new Location(player.getWorld(), to.getX() + chunk*16, to.getY(), to.getZ() + chunk*16);

        Chunk ca = min.getChunk();
        Chunk cb = max.getChunk();

        for (int x = ca.getX(); x <= cb.getX(); x++) {
            for (int z = ca.getZ(); z <= cb.getZ(); z++) {
                Chunk currentChunk = player.getWorld().getChunkAt(x, z);
                // here are the tile entities
                if (currentChunk.isLoaded() && currentChunk.getTileEntities().length > 0) {
                    for (BlockState var : currentChunk.getTileEntities()) {
                        if (var instanceof Chest) {
                            loscords.add(var.getBlock());
                        }
                    }
                }
            }
        }
        return loscords;
    }

    public static boolean nearGround(Player player, Loc to) {
        for (double offset = -0.3; offset <= 0.3; offset+=0.3) {
            for (double offsetY = -0.3; offsetY <= 0.3; offsetY+=0.3) {
                Block block = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offset),(int) Math.floor(to.getY() - 0.1), (int) Math.floor(to.getZ() + offsetY));
                Block block2 = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offset),(int) Math.floor(to.getY() - 1.1), (int) Math.floor(to.getZ() + offsetY));
                if ((block.getType() != Material.AIR && block.getType() != Material.WATER && block.getType() != Material.LAVA && block.getType() != Material.WEB)  || block2.getType().name().contains("WALL") || block2.getType().name().contains("FENCE")) {
                    return true;
                } else {
                    com.melrivo.block.Block block3 =  getBlock(player, new Vec3D((int)Math.floor(to.getX() + offset), (int)Math.floor(to.getY() - 0.1), (int)Math.floor(to.getZ() + offsetY)));
                    com.melrivo.block.Block block4 =  getBlock(player, new Vec3D((int)Math.floor(to.getX() + offset), (int)Math.floor(to.getY() - 1.1), (int)Math.floor(to.getZ() + offsetY)));
                    if (block3 != null && block3.solid) {
                        return true;
                    }
                    if (block4 != null && block4.solid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean underBlock(Player player, Loc to) {
        for (double offset = -0.3; offset <= 0.3; offset+=0.3) {
            for (double offsetY = -0.3; offsetY <= 0.3; offsetY+=0.3) {
                Block block = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offset),(int) Math.floor(to.getY() + 1.5), (int) Math.floor(to.getZ() + offsetY));
                Block block2 = player.getWorld().getBlockAt((int) Math.floor(to.getX() + offset),(int) Math.floor(to.getY() + 2.5), (int) Math.floor(to.getZ() + offsetY));
                if ((block.getType() != Material.AIR && block.getType() != Material.WATER && block.getType() != Material.LAVA && block.getType() != Material.WEB)  || block2.getType().name().contains("WALL") || block2.getType().name().contains("FENCE")) {
                        return true;
                } else {
                    com.melrivo.block.Block block3 =  getBlock(player, new Vec3D((int)Math.floor(to.getX() + offset), (int)Math.floor(to.getY() + 1.5), (int)Math.floor(to.getZ() + offsetY)));
                    com.melrivo.block.Block block4 =  getBlock(player, new Vec3D((int)Math.floor(to.getX() + offset), (int)Math.floor(to.getY() + 2.5), (int)Math.floor(to.getZ() + offsetY)));
                    if (block3 != null && block3.solid) {
                        return true;
                    }
                    if (block4 != null && block4.solid) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static com.melrivo.block.Block getBlock(Player player, Vec3D blockPos) {
        for (com.melrivo.block.Block block : OUtil.getInstance().getDataPlayer(player).blocks) {
            if (block.blockPosition.equals(blockPos)) {
                return block;
            }
        }
        return null;
    }
}
