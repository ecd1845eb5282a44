/*
 * Checks PlayerUtil's static checks for ground, ceiling, line of sight, chests, recorded blocks,
 * speed and friction. Blocks come from the world through set and from the per-player list returned
 * by plugin.getBlocks. Each test builds positions with at() and changes the world or that list
 * before asking PlayerUtil.
 */
package com.melrivo.util;

import static com.melrivo.util.PlayerUtil.*;
import static org.junit.jupiter.api.Assertions.*;

import com.melrivo.OUtil;
import com.melrivo.TestServer;
import com.melrivo.block.Block;
import com.melrivo.block.type.BlockAir;
import com.melrivo.block.type.BlockNormal;
import com.melrivo.location.Loc;
import com.melrivo.location.Vec3D;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PlayerUtilTest {
    /**
     * JUnit Jupiter makes a new instance for each test by default, so each test starts with a new
     * empty world and player.
     */
    World world = new CraftWorld();
    Player steve = new CraftPlayer("Steve", (CraftWorld) world);
    OUtil plugin;

    @BeforeEach
    void join() throws Exception {
        plugin = TestServer.start(new CraftServer());
        TestServer.join(steve);
    }

    /**
     * Yaw and pitch stay 0 because these checks only vary the position.
     */
    static Loc at(double x, double y, double z) {
        return new Loc(x, y, z, 0, 0);
    }

    void set(int x, int y, int z, Material type) {
        world.getBlockAt(x, y, z).setType(type);
    }

    @Test
    void nearGroundNeedsAGroundBlockUnderTheHitboxOrAWallBelowIt() {
        // Nothing has been set yet, so there is no ground under an empty world.
        assertFalse(nearGround(steve, at(0.5, 65, 0.5)));
        set(0, 64, 0, Material.STONE);
        assertTrue(nearGround(steve, at(0.5, 65, 0.5)));
        // x 1.2 is over block 1, yet it still counts because the hitbox reaches back over the
        // stone at block 0.
        assertTrue(nearGround(steve, at(1.2, 65, 0.5)));
        set(5, 64, 5, Material.WATER);
        // Water under the feet does not count as ground.
        assertFalse(nearGround(steve, at(5.5, 65, 5.5)));
        set(10, 63, 10, Material.COBBLE_WALL);
        // The wall is two blocks down at y 63, but it still counts, as the test name requires.
        assertTrue(nearGround(steve, at(10.5, 65, 10.5)));
    }

    @Test
    void underBlockNeedsABlockOverTheHead() {
        assertFalse(underBlock(steve, at(0.5, 65, 0.5)));
        set(0, 66, 0, Material.STONE);
        // The stone at y 66 sits directly over the block the player stands in at y 65.
        assertTrue(underBlock(steve, at(0.5, 65, 0.5)));
    }

    @Test
    void recordedSolidBlocksCountAsGroundAndCeilingButRecordedAirDoesNot() {
        // Blocks added here change later checks, so the returned list is the one PlayerUtil reads.
        List<Block> blocks = plugin.getBlocks(steve);
        blocks.addAll(Arrays.asList(new BlockAir(new Vec3D(0, 64, 0)), new BlockAir(new Vec3D(0, 66, 0)),
                new BlockNormal(new Vec3D(5, 64, 5), 0.6F), new BlockNormal(new Vec3D(5, 66, 5), 0.6F)));
        // Recorded air must not count, even at a spot where a solid block would.
        assertFalse(nearGround(steve, at(0.5, 65, 0.5)));
        assertFalse(underBlock(steve, at(0.5, 65, 0.5)));
        // At (5, *, 5) the world itself is empty, so true can only come from the recorded solid
        // blocks.
        assertTrue(nearGround(steve, at(5.5, 65, 5.5)));
        assertTrue(underBlock(steve, at(5.5, 65, 5.5)));
    }

    @Test
    void canSeeBlockUnlessATwoHighWallInALoadedChunkIsInBetween() {
        Loc eye = at(0.5, 65, 0.5);
        Loc target = at(10.5, 65, 0.5);
        assertTrue(canSeeBlock(steve, eye, target));
        set(5, 65, 0, Material.STONE);
        // One block at eye height alone does not block the view.
        assertTrue(canSeeBlock(steve, eye, target));
        set(5, 66, 0, Material.STONE);
        assertFalse(canSeeBlock(steve, eye, target));
        // x 5 and z 0 lie in chunk (0, 0). Once it is unloaded, the two-high wall there is
        // ignored.
        world.getChunkAt(0, 0).unload();
        assertTrue(canSeeBlock(steve, eye, target));
    }

    /**
     * Turns blocks into "x,y,z" strings so whole lists can be compared in one assertion.
     */
    static List<String> positions(List<org.bukkit.block.Block> blocks) {
        return blocks.stream().map(b -> b.getX() + "," + b.getY() + "," + b.getZ()).collect(Collectors.toList());
    }

    @Test
    void getChestsFindsChestsInLoadedChunksInRange() {
        set(10, 64, 10, Material.CHEST);
        set(40, 64, 10, Material.CHEST);
        set(-20, 64, 10, Material.CHEST);
        set(-40, 64, 10, Material.CHEST);
        set(20, 64, 20, Material.CHEST);
        set(70, 64, 70, Material.CHEST);
        // Chunk (-2, 0) covers x -32 to -17, so the chest at -20 drops out. The chest at -40 is in
        // chunk (-3, 0) and stays.
        world.getChunkAt(-2, 0).unload();
        // every chunk within range of the player's chunk, both ends included
        assertEquals(Arrays.asList("-40,64,10", "10,64,10", "20,64,20", "40,64,10", "70,64,70"), positions(getChests(steve, at(0.5, 64, 0.5))).stream().sorted().collect(Collectors.toList()));
        // Range 1 covers chunks -1 to 1. The chests at (10, 10) and (20, 20) are in chunks (0, 0)
        // and (1, 1), while the one at x 40 is in chunk 2.
        assertEquals(Arrays.asList("10,64,10", "20,64,20"), positions(getChests(steve, at(0.5, 64, 0.5), 1)));
        // Range 0 covers only the player's own chunk (0, 0).
        assertEquals(Arrays.asList("10,64,10"), positions(getChests(steve, at(0.5, 64, 0.5), 0)));
    }

    @Test
    void getBlockFindsARecordedBlockByPosition() {
        Block stone = new BlockNormal(new Vec3D(1, 64, 1), 0.6F);
        plugin.getBlocks(steve).add(stone);
        // The lookup is by position and returns the same recorded instance. A position with no
        // recorded block gives null.
        assertSame(stone, getBlock(steve, new Vec3D(1, 64, 1)));
        assertNull(getBlock(steve, new Vec3D(1, 65, 1)));
    }

    @Test
    void speedAndFrictionDependOnlyOnBeingOnGround() {
        assertEquals(0.1F, getNormalSpeed(steve, true));
        assertEquals(0.02F, getNormalSpeed(steve, false));
        // The expected floats must match exactly, so each expected value is written as the exact
        // float the method returns.
        assertEquals(0.54600006F, getFriction(steve, at(0, 64, 0), true));
        assertEquals(0.6F, getFriction(steve, at(0, 64, 0), false));
    }
}
