/*
 * Checks that client packets written into a player's channel come out as the plugin's own packet
 * types and events, and that block and chunk packets the server sends that player change the
 * plugin's per-player block list. joinPlayer gives every test a new server, player, channel and
 * event recorder, in that order. Client packets go in with writeInbound and server packets go out
 * with writeAndFlush. Results are read from the recorded events, from TestServer.flights and from
 * plugin.getBlocks.
 */
package com.melrivo.packet;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivo.OUtil;
import com.melrivo.TestServer;
import com.melrivo.block.type.BlockLava;
import com.melrivo.block.type.BlockNormal;
import com.melrivo.block.type.BlockWater;
import com.melrivo.event.Event;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.PacketEvent;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.type.C02PacketUseEntity;
import com.melrivo.packet.type.C08PacketPlayerBlockPlacement;
import com.melrivo.packet.type.C13PacketPlayerAbilities;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.v1_12_R1.Block;
import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.EnumDirection;
import net.minecraft.server.v1_12_R1.IBlockData;
import net.minecraft.server.v1_12_R1.PacketPlayInAbilities;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying;
import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity;
import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity.EnumEntityUseAction;
import net.minecraft.server.v1_12_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_12_R1.PacketPlayOutBlockChange;
import net.minecraft.server.v1_12_R1.PacketPlayOutMapChunk;
import net.minecraft.server.v1_12_R1.PacketPlayOutMultiBlockChange;
import net.minecraft.server.v1_12_R1.PacketPlayOutMultiBlockChange.MultiBlockChangeInfo;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.CraftServer;
import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketListener112Test {
    private OUtil plugin;
    private CraftPlayer player;
    private EmbeddedChannel channel;
    /**
     * Holds every event the plugin raises once recording starts. Tests read index 0 as the first
     * event their own packets caused.
     */
    private List<Event> events;

    @BeforeEach
    void joinPlayer() throws Exception {
        // The server has to be started before a player can join, and the channel is taken from the
        // joined player. Recording starts last, so the tests expect their own packet's event at
        // index 0.
        plugin = TestServer.start(new CraftServer());
        player = TestServer.join(new CraftPlayer("Steve", new CraftWorld()));
        channel = TestServer.channel(player);
        events = TestServer.record(plugin);
    }

    @Test
    void clientPacketReachesOListenersAndOnlyItsOwnPlayerListeners() {
        // Listeners for this player and for a second player who joins afterwards. The packet
        // arrives on this player's channel only, so only the global list and this one should get
        // it.
        List<Event> mine = TestServer.record(plugin, player);
        List<Event> others = TestServer.record(plugin, TestServer.join(new CraftPlayer("Alex", new CraftWorld())));
        channel.writeInbound(new PacketPlayInAbilities(true, false, true, false, 0.05F, 0.1F));
        PacketEvent e = (PacketEvent) events.get(0);
        assertSame(player, e.getPlayer());
        C13PacketPlayerAbilities abilities = (C13PacketPlayerAbilities) e.getPacket();
        // Joining the six values into one string checks each field in constructor order. The
        // floats print as 0.05 and 0.1.
        assertEquals("true false true false 0.05 0.1", abilities.isInvulnerable() + " " + abilities.isFlying() + " "
                + abilities.isAllowFlying() + " " + abilities.isInstantBuild() + " " + abilities.getFlySpeed() + " " + abilities.getWalkSpeed());
        // The global listener and this player's listener must each get the same event object
        // exactly once.
        List<Event> once = Collections.singletonList(e);
        assertEquals(once, events);
        assertEquals(once, mine);
        assertEquals(Collections.emptyList(), others);
    }

    @Test
    void translatesUseEntityActionsHitVectorAndUnknownEntity() {
        ((CraftWorld) player.getWorld()).getHandle().addEntity(new Entity(42));
        // Runs all three actions with no hit vector. Each must keep id 42 and its action name, and
        // report a default Vec3D as the hit.
        for (EnumEntityUseAction action : EnumEntityUseAction.values()) {
            C02PacketUseEntity use = in(new PacketPlayInUseEntity(42, action, null));
            assertEquals(42, use.getEntityID());
            assertEquals(action.name(), use.getAction().name());
            assertEquals(new Vec3D(), use.getHitVec());
        }
        // Only INTERACT_AT carries a hit vector, and its three components are expected to cross
        // over unchanged, including the negative z.
        C02PacketUseEntity at = in(new PacketPlayInUseEntity(42, EnumEntityUseAction.INTERACT_AT, new net.minecraft.server.v1_12_R1.Vec3D(0.5, 1.5, -0.25)));
        assertEquals(new Vec3D(0.5, 1.5, -0.25), at.getHitVec());
        C02PacketUseEntity unknown = in(new PacketPlayInUseEntity(7, EnumEntityUseAction.ATTACK, null));
        // Only id 42 was added to the world, so the lookup fails and the translated id is -25
        // rather than the packet's 7.
        assertEquals(-25, unknown.getEntityID()); // no entity 7 in the world
    }

    @Test
    void eachFlyingPacketGivesMoveEventFromLastKnownToWhatItCarries() {
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInPosition(1, 2, 3, false));
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInLook(90, 45, true));
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInPositionLook(4, 5, 6, 10, 20, false));
        channel.writeInbound(new PacketPlayInFlying(true));
        // Each packet yields the packet's own fields and then a move from the last known state.
        // The look packet lists position 0 0 0, yet its move keeps 1 2 3 and takes yaw 90 and
        // pitch 45. The bare packet lists all zeros, yet its move keeps 4 5 6 10 20 and changes
        // only on-ground to true.
        assertEquals(Arrays.asList(
                "C04PacketPlayerPosition 1.0 2.0 3.0 0.0 0.0 false", "0.0 0.0 0.0 0.0 0.0 -> 1.0 2.0 3.0 0.0 0.0 false",
                "C05PacketPlayerLook 0.0 0.0 0.0 90.0 45.0 true", "1.0 2.0 3.0 0.0 0.0 -> 1.0 2.0 3.0 90.0 45.0 true",
                "C06PacketPlayerPosLook 4.0 5.0 6.0 10.0 20.0 false", "1.0 2.0 3.0 90.0 45.0 -> 4.0 5.0 6.0 10.0 20.0 false",
                "C03PacketPlayer 0.0 0.0 0.0 0.0 0.0 true", "4.0 5.0 6.0 10.0 20.0 -> 4.0 5.0 6.0 10.0 20.0 true"), TestServer.flights(events));
    }

    @Test
    void useItemTranslatesEachFaceAndPlacesTheHeldBlockBesideIt() {
        // one item for each face: DOWN UP NORTH (-z) SOUTH WEST (-x) EAST
        int[][] offsets = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}};
        // Each item matches the same index in the slipperiness array. Slime is 0.5, the three ices
        // are 0.98 and the rest are 0.6.
        Material[] items = {Material.SLIME_BLOCK, Material.ICE, Material.PACKED_ICE, Material.FROSTED_ICE, Material.WOOD_STAIRS, Material.STEP};
        float[] slipperiness = {0.5F, 0.98F, 0.98F, 0.98F, 0.6F, 0.6F};
        List<Object> expected = new ArrayList<>();
        // The clicked block for index i sits at x = 10 * i, so the six placements never share a
        // spot. Face i follows the EnumDirection order DOWN UP NORTH SOUTH WEST EAST, which
        // matches the rows of offsets.
        for (int i = 0; i < 6; i++) {
            player.setItemInHand(new ItemStack(items[i]));
            // For i = 2, clicking (20, 64, 0) on NORTH with packed ice must record a block at (20,
            // 64, -1) with 0.98.
            C08PacketPlayerBlockPlacement place = in(new PacketPlayInUseItem(new BlockPosition(10 * i, 64, 0), EnumDirection.values()[i], 0.25F, 0.5F, 0.75F));
            assertEquals(EnumDirection.values()[i].name(), place.getEnumFacing().name());
            // The cursor position on the face must pass through unchanged.
            assertEquals("0.25 0.5 0.75", place.getFacingX() + " " + place.getFacingY() + " " + place.getFacingZ());
            expected.add(new BlockNormal(new Vec3D(10 * i + offsets[i][0], 64 + offsets[i][1], offsets[i][2]), slipperiness[i]));
        }
        // The recorded blocks must come out in placement order.
        assertEquals(expected, plugin.getBlocks(player));
    }

    @Test
    void blockChangesSentToPlayerAreRecordedOnce() {
        // Ice at (1, 64, 1) is sent twice, alone and again inside the multi change. Only one entry
        // is expected, because a repeat for the same spot is recorded once.
        IBlockData ice = new Block("ICE", 0.98F).getBlockData();
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(1, 64, 1), ice));
        channel.writeAndFlush(new PacketPlayOutMultiBlockChange(new MultiBlockChangeInfo(new BlockPosition(1, 64, 1), ice),
                new MultiBlockChangeInfo(new BlockPosition(2, 64, 1), ice)));
        // liquids by the server's display names
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(3, 64, 1), new Block("Lava", 0.6F).getBlockData()));
        // A multi change with a single entry must be handled like the two-entry one above.
        channel.writeAndFlush(new PacketPlayOutMultiBlockChange(new MultiBlockChangeInfo(new BlockPosition(4, 64, 1), new Block("Water", 0.6F).getBlockData())));
        // Lava and Water become BlockLava and BlockWater whatever friction they were given.
        assertEquals(Arrays.asList(new BlockNormal(new Vec3D(1, 64, 1), 0.98F), new BlockNormal(new Vec3D(2, 64, 1), 0.98F),
                new BlockLava(new Vec3D(3, 64, 1)), new BlockWater(new Vec3D(4, 64, 1))), plugin.getBlocks(player));
    }

    @Test
    void chunkWithSectionsRaisesChunkLoadEventAndWithoutDropsOnlyItsBlocks() {
        IBlockData stone = new Block("STONE", 0.6F).getBlockData();
        // (-1, 64, 0) lies in chunk (-1, 0), because floor(-1 / 16) is -1. (15, 64, 15) is the
        // last corner of chunk (0, 0).
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(-1, 64, 0), stone));
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(15, 64, 15), stone));
        // Section mask 1 means the chunk was sent with data. This one must raise a ChunkLoadEvent
        // at (3, -2).
        channel.writeAndFlush(new PacketPlayOutMapChunk(3, -2, 1));
        // Mask 0 raises no event and drops the recorded blocks in chunk (0, 0). So (15, 64, 15)
        // goes and (-1, 64, 0) stays.
        channel.writeAndFlush(new PacketPlayOutMapChunk(0, 0, 0));
        ChunkLoadEvent e = (ChunkLoadEvent) events.get(0);
        assertEquals("3 -2", e.x + " " + e.z);
        assertEquals(Collections.singletonList(e), events);
        assertEquals(Collections.singletonList(new BlockNormal(new Vec3D(-1, 64, 0), 0.6F)), plugin.getBlocks(player));
    }

    /**
     * Sends one client packet into the channel and returns what it was translated to. T is
     * inferred from the variable that takes the result.
     */
    private <T extends Packet> T in(Object packet) {
        return TestServer.in(channel, events, packet);
    }
}
