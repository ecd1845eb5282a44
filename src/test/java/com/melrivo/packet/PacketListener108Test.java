/*
 * Feeds 1.8 packets through a joined player's embedded channel and checks what the plugin makes of
 * them. Each inbound client packet must become one packet event carrying the same values in
 * OUtil's own packet types, and flying packets also give move events tracked from the last known
 * location. Outbound block change, chunk and bulk chunk packets instead update the player's
 * recorded block list, which holds one entry per position, and chunks with data raise chunk load
 * events. Each test starts a new server, joins Steve and records global events.
 */
package com.melrivo.packet;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivo.OUtil;
import com.melrivo.TestServer;
import com.melrivo.block.type.BlockAir;
import com.melrivo.block.type.BlockFlower;
import com.melrivo.block.type.BlockLava;
import com.melrivo.block.type.BlockNormal;
import com.melrivo.block.type.BlockTallGrass;
import com.melrivo.block.type.BlockWater;
import com.melrivo.block.type.BlockWeb;
import com.melrivo.event.Event;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.PacketEvent;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.type.C01PacketChatMessage;
import com.melrivo.packet.type.C02PacketUseEntity;
import com.melrivo.packet.type.C07PacketPlayerDigging;
import com.melrivo.packet.type.C08PacketPlayerBlockPlacement;
import com.melrivo.packet.type.C09PacketHeldItemChange;
import com.melrivo.packet.type.C0APacketAnimation;
import com.melrivo.packet.type.C0CPacketInput;
import com.melrivo.packet.type.C0DPacketCloseWindow;
import com.melrivo.packet.type.C0FPacketConfirmTransaction;
import com.melrivo.packet.type.C10PacketCreativeInventoryAction;
import com.melrivo.packet.type.C13PacketPlayerAbilities;
import com.melrivo.packet.type.C17PacketCustomPayload;

import io.netty.buffer.UnpooledByteBufAllocator;
import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPlant;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.BlockTallPlant;
import net.minecraft.server.v1_8_R3.Entity;
import net.minecraft.server.v1_8_R3.EnumDirection;
import net.minecraft.server.v1_8_R3.IBlockData;
import net.minecraft.server.v1_8_R3.PacketPlayInAbilities;
import net.minecraft.server.v1_8_R3.PacketPlayInArmAnimation;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockDig;
import net.minecraft.server.v1_8_R3.PacketPlayInBlockPlace;
import net.minecraft.server.v1_8_R3.PacketPlayInChat;
import net.minecraft.server.v1_8_R3.PacketPlayInCloseWindow;
import net.minecraft.server.v1_8_R3.PacketPlayInCustomPayload;
import net.minecraft.server.v1_8_R3.PacketPlayInFlying;
import net.minecraft.server.v1_8_R3.PacketPlayInHeldItemSlot;
import net.minecraft.server.v1_8_R3.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_8_R3.PacketPlayInSteerVehicle;
import net.minecraft.server.v1_8_R3.PacketPlayInTransaction;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity;
import net.minecraft.server.v1_8_R3.PacketPlayInUseEntity.EnumEntityUseAction;
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange;
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk;
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk.ChunkMap;
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunkBulk;
import net.minecraft.server.v1_8_R3.PacketPlayOutMultiBlockChange;
import net.minecraft.server.v1_8_R3.PacketPlayOutMultiBlockChange.MultiBlockChangeInfo;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.inventory.ItemStack;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketListener108Test {
    /**
     * The float given to a server Block reappears as the slipperiness of the recorded BlockNormal:
     * 0.6 for this stone, and 0.98 for the ice used below.
     */
    private static final IBlockData STONE = new Block("STONE", 0.6F).getBlockData();
    private OUtil plugin;
    private CraftPlayer player;
    private EmbeddedChannel channel;
    private List<Event> events;

    @BeforeEach
    void joinPlayer() throws Exception {
        // The global recorder is added after the join, so nothing raised during the join reaches
        // events.
        plugin = TestServer.start(new CraftServer());
        player = TestServer.join(new CraftPlayer("Steve", new CraftWorld()));
        channel = TestServer.channel(player);
        events = TestServer.record(plugin);
    }

    @Test
    void clientPacketReachesOListenersAndOnlyItsOwnPlayerListeners() {
        List<Event> mine = TestServer.record(plugin, player);
        List<Event> others = TestServer.record(plugin, TestServer.join(new CraftPlayer("Alex", new CraftWorld())));
        // The chat packet must reach the global recorder and Steve's own recorder as the same
        // single event, and never Alex's.
        channel.writeInbound(new PacketPlayInChat("hello"));
        PacketEvent e = (PacketEvent) events.get(0);
        assertSame(player, e.getPlayer());
        assertEquals("hello", ((C01PacketChatMessage) e.getPacket()).getMsg());
        List<Event> once = Collections.singletonList(e);
        assertEquals(once, events);
        assertEquals(once, mine);
        assertEquals(Collections.emptyList(), others);
    }

    @Test
    void translatesEachOtherClientPacketWithItsValues() {
        // in() requires each packet to give exactly one event and returns its OUtil packet, so
        // each line checks one translation.
        assertInstanceOf(C0APacketAnimation.class, in(new PacketPlayInArmAnimation()));
        C0CPacketInput input = in(new PacketPlayInSteerVehicle(0.5F, -1F, true, false));
        // Several fields are joined into one string so that a single assertion checks them all, in
        // order.
        assertEquals("0.5 -1.0 true false", input.getStrafe() + " " + input.getForward() + " " + input.isJump() + " " + input.isSneak());
        assertEquals(3, ((C0DPacketCloseWindow) in(new PacketPlayInCloseWindow(3))).getWindowID());
        C0FPacketConfirmTransaction transaction = in(new PacketPlayInTransaction(2, (short) -7));
        assertEquals(2, transaction.getWindowID());
        assertEquals(-7, transaction.getUid());
        assertEquals(4, ((C09PacketHeldItemChange) in(new PacketPlayInHeldItemSlot(4))).getSlot());
        C10PacketCreativeInventoryAction creative = in(new PacketPlayInSetCreativeSlot(36, new net.minecraft.server.v1_8_R3.ItemStack(Material.STONE)));
        assertEquals(36, creative.getSlotId());
        assertEquals(Material.STONE, creative.getStack().getType());
        C13PacketPlayerAbilities abilities = in(new PacketPlayInAbilities(true, false, true, false, 0.05F, 0.1F));
        assertEquals("true false true false 0.05 0.1", abilities.isInvulnerable() + " " + abilities.isFlying() + " "
                + abilities.isAllowFlying() + " " + abilities.isInstantBuild() + " " + abilities.getFlySpeed() + " " + abilities.getWalkSpeed());
        UnpooledByteBufAllocator allocator = new UnpooledByteBufAllocator(false);
        // The payload's two bytes sit in an unpooled heap buffer, so the allocator's used heap can
        // be compared around read().
        C17PacketCustomPayload payload = in(new PacketPlayInCustomPayload("MC|Brand", allocator.heapBuffer().writeBytes(new byte[] {1, 2})));
        assertEquals("MC|Brand", payload.getChannel());
        // Taken after translation, so the comparison covers only what read() allocates and leaves
        // behind.
        long used = allocator.metric().usedHeapMemory();
        assertArrayEquals(new byte[] {1, 2}, payload.read());
        assertEquals(used, allocator.metric().usedHeapMemory()); // read() releases its copy
        ((CraftWorld) player.getWorld()).getHandle().addEntity(new Entity(42));
        // Every use action maps to the OUtil action of the same name, and a null hit vector
        // becomes the zero Vec3D.
        for (EnumEntityUseAction action : EnumEntityUseAction.values()) {
            C02PacketUseEntity use = in(new PacketPlayInUseEntity(42, action, null));
            assertEquals(42, use.getEntityID());
            assertEquals(action.name(), use.getAction().name());
            assertEquals(new Vec3D(), use.getHitVec());
        }
        C02PacketUseEntity at = in(new PacketPlayInUseEntity(42, EnumEntityUseAction.INTERACT_AT, new net.minecraft.server.v1_8_R3.Vec3D(0.5, 1.5, -0.25)));
        assertEquals(new Vec3D(0.5, 1.5, -0.25), at.getHitVec());
        C02PacketUseEntity unknown = in(new PacketPlayInUseEntity(7, EnumEntityUseAction.ATTACK, null));
        assertEquals(-25, unknown.getEntityID()); // no entity 7 in the world
    }

    @Test
    void translatesDigAndPlaceWithFaceDigTypeAndCursor() {
        // the server's EnumDirection and dig types share OUtil's names
        for (int i = 0; i < 6; i++) {
            // The i-th dig type is paired with the i-th direction and a position built from i, so
            // each step checks different values; only the first six dig types are tried.
            PacketPlayInBlockDig.EnumPlayerDigType type = PacketPlayInBlockDig.EnumPlayerDigType.values()[i];
            C07PacketPlayerDigging dig = in(new PacketPlayInBlockDig(new BlockPosition(i, 64, -i), EnumDirection.values()[i], type));
            assertEquals(new Vec3D(i, 64, -i), dig.getBlockPosition());
            assertEquals(EnumDirection.values()[i].name(), dig.getEnumFacing().name());
            assertEquals(type.name(), dig.getPlayerDigType().name());
        }
        // faces 0 to 5, and 255 when the click hits no block
        String[] faces = "DOWN UP NORTH SOUTH WEST EAST NONE".split(" ");
        for (int i = 0; i < 7; i++) {
            // Face values 0 to 5 map to the six directions in order and 255 maps to NONE, while
            // the cursor floats pass through as sent.
            C08PacketPlayerBlockPlacement place = in(new PacketPlayInBlockPlace(new BlockPosition(i, 64, -i), i < 6 ? i : 255, 0.25F, 0.5F, 0.75F));
            assertEquals(faces[i], place.getEnumFacing().name());
            assertEquals("0.25 0.5 0.75", place.getFacingX() + " " + place.getFacingY() + " " + place.getFacingZ());
        }
        assertEquals(Collections.emptyList(), plugin.getBlocks(player)); // an empty hand places nothing
    }

    @Test
    void eachFlyingPacketGivesMoveEventFromLastKnownToWhatItCarries() {
        // The position packet moves from the zero start to 1,2,3. The look packet carries no
        // position, so it shows zeros, but its move keeps 1,2,3 and takes yaw 90 and pitch 45. The
        // plain flying packet carries neither, so its move stays at 4,5,6 with yaw 10 and pitch
        // 20, and only onGround changes.
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInPosition(1, 2, 3, false));
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInLook(90, 45, true));
        channel.writeInbound(new PacketPlayInFlying.PacketPlayInPositionLook(4, 5, 6, 10, 20, false));
        channel.writeInbound(new PacketPlayInFlying(true));
        assertEquals(Arrays.asList(
                "C04PacketPlayerPosition 1.0 2.0 3.0 0.0 0.0 false", "0.0 0.0 0.0 0.0 0.0 -> 1.0 2.0 3.0 0.0 0.0 false",
                "C05PacketPlayerLook 0.0 0.0 0.0 90.0 45.0 true", "1.0 2.0 3.0 0.0 0.0 -> 1.0 2.0 3.0 90.0 45.0 true",
                "C06PacketPlayerPosLook 4.0 5.0 6.0 10.0 20.0 false", "1.0 2.0 3.0 90.0 45.0 -> 4.0 5.0 6.0 10.0 20.0 false",
                "C03PacketPlayer 0.0 0.0 0.0 0.0 0.0 true", "4.0 5.0 6.0 10.0 20.0 -> 4.0 5.0 6.0 10.0 20.0 true"), TestServer.flights(events));
    }

    @Test
    void blockChangesSentToPlayerAreRecordedOnce() {
        IBlockData ice = new Block("ICE", 0.98F).getBlockData();
        // Stone at (1,64,1) comes first. The multi change repeats it and adds ice at (2,64,1), and
        // the single change repeats the ice, yet each position appears once, in the order first
        // seen.
        stone(1, 1);
        channel.writeAndFlush(new PacketPlayOutMultiBlockChange(new MultiBlockChangeInfo(new BlockPosition(2, 64, 1), ice),
                new MultiBlockChangeInfo(new BlockPosition(1, 64, 1), STONE)));
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(2, 64, 1), ice));
        // The lists compare by equality, so each expected BlockNormal must match both position and
        // slipperiness.
        assertEquals(Arrays.asList(normal(1, 1, 0.6F), normal(2, 1, 0.98F)), plugin.getBlocks(player));
    }

    @Test
    void recordsEachOtherBlockKindOnceFromEitherChangePacket() {
        // Air, a double plant, a plain plant, web, and blocks named Lava and Water are recorded as
        // BlockAir, BlockTallGrass, BlockFlower, BlockWeb, BlockLava and BlockWater.
        IBlockData[] kinds = {new net.minecraft.server.v1_8_R3.BlockAir().getBlockData(), new BlockTallPlant("DOUBLE_PLANT").getBlockData(),
                new BlockPlant("FLOWER").getBlockData(), new net.minecraft.server.v1_8_R3.BlockWeb().getBlockData(),
                new Block("Lava", 0.6F).getBlockData(), new Block("Water", 0.6F).getBlockData()}; // the server's display names
        List<Object> expected = new ArrayList<>();
        // Row y 0 comes through single changes and row y 1 through one multi change sent after
        // them, so all of row 0 comes before row 1 in the expected list.
        for (int y = 0; y < 2; y++) {
            expected.addAll(Arrays.asList(new BlockAir(new Vec3D(0, y, 0)), new BlockTallGrass(new Vec3D(1, y, 0)), new BlockFlower(new Vec3D(2, y, 0)),
                    new BlockWeb(new Vec3D(3, y, 0)), new BlockLava(new Vec3D(4, y, 0)), new BlockWater(new Vec3D(5, y, 0))));
        }
        // The whole set is sent twice and the list must be unchanged after the second pass, so
        // repeated positions add nothing.
        for (int sent = 0; sent < 2; sent++) {
            MultiBlockChangeInfo[] infos = new MultiBlockChangeInfo[kinds.length];
            for (int i = 0; i < kinds.length; i++) {
                channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(i, 0, 0), kinds[i]));
                infos[i] = new MultiBlockChangeInfo(new BlockPosition(i, 1, 0), kinds[i]);
            }
            channel.writeAndFlush(new PacketPlayOutMultiBlockChange(infos));
            assertEquals(expected, plugin.getBlocks(player));
        }
    }

    @Test
    void placingSlipperyOrPartialBlockAgainstEachFaceRecordsItBeside() {
        int[][] offsets = {{0, -1, 0}, {0, 1, 0}, {0, 0, -1}, {0, 0, 1}, {-1, 0, 0}, {1, 0, 0}}; // faces 0 to 5: down, up, north (-z), south, west (-x), east
        // Eight items are placed against each face. The first six are recorded with the
        // slipperiness listed below, and the last two record nothing.
        Material[] items = {Material.SLIME_BLOCK, Material.ICE, Material.PACKED_ICE, Material.FROSTED_ICE, Material.WOOD_STAIRS,
                Material.STEP, Material.STONE, Material.DIAMOND_SWORD};
        float[] slipperiness = {0.5F, 0.98F, 0.98F, 0.98F, 0.6F, 0.6F}; // stone and a sword record nothing
        List<Object> expected = new ArrayList<>();
        for (int face = 0; face < 6; face++) {
            for (int i = 0; i < items.length; i++) {
                player.setItemInHand(new ItemStack(items[i]));
                // Click spots are 10 apart, on x by item and on z by face, so a block recorded
                // beside one never lands on another's position. Each block is recorded at the
                // clicked position plus the face's offset: item 1 on face 2 clicks (10,64,20) and
                // records (10,64,19).
                channel.writeInbound(new PacketPlayInBlockPlace(new BlockPosition(10 * i, 64, 10 * face), face, 0.5F, 1F, 0.5F));
                if (i < slipperiness.length) {
                    expected.add(new BlockNormal(new Vec3D(10 * i + offsets[face][0], 64 + offsets[face][1], 10 * face + offsets[face][2]), slipperiness[i]));
                }
            }
        }
        // The expected list is built in the same face-then-item order as the placements, so the
        // recorded order must follow the order sent.
        assertEquals(expected, plugin.getBlocks(player));
    }

    @Test
    void chunkWithDataRaisesChunkLoadEventToEveryListener() {
        // Unlike a client packet, a chunk with data reaches every player's recorder, Alex's too,
        // as the same single event.
        List<Event> mine = TestServer.record(plugin, player);
        List<Event> others = TestServer.record(plugin, TestServer.join(new CraftPlayer("Alex", new CraftWorld())));
        channel.writeAndFlush(new PacketPlayOutMapChunk(3, -2, sections(1)));
        // The event carries the chunk's own x and z as sent, 3 and -2.
        assertEquals("3 -2", xz(events.get(0)));
        List<Event> once = Collections.singletonList(events.get(0));
        assertEquals(once, events);
        assertEquals(once, mine);
        assertEquals(once, others);
    }

    @Test
    void emptyChunkDropsTheBlocksOfThatChunkOnly() {
        // Chunk 0,0 covers x and z from 0 to 15, so (0,0) and (15,15) lie in it while the other
        // four lie just outside it, one on each side.
        for (int[] pos : new int[][] {{-1, 0}, {0, 0}, {15, 15}, {16, 0}, {0, 16}, {0, -1}}) {
            stone(pos[0], pos[1]);
        }
        // A chunk built with sections(0) removes the recorded blocks inside it, keeps the rest in
        // their order, and raises no chunk load event.
        channel.writeAndFlush(new PacketPlayOutMapChunk(0, 0, sections(0)));
        assertEquals(Arrays.asList(normal(-1, 0, 0.6F), normal(16, 0, 0.6F), normal(0, 16, 0.6F), normal(0, -1, 0.6F)), plugin.getBlocks(player));
        assertEquals(Collections.emptyList(), events);
    }

    @Test
    void bulkChunkPacketLoadsAndUnloadsEachOfItsChunks() {
        stone(0, 0);
        stone(16, 0);
        // Chunk 0,0 is empty and drops the stone at (0,64,0). Chunks 1,0 and 5,7 carry data and
        // each give a chunk load, in packet order, while the stone at (16,64,0) in chunk 1,0
        // stays.
        channel.writeAndFlush(new PacketPlayOutMapChunkBulk(new int[] {0, 1, 5}, new int[] {0, 0, 7}, new ChunkMap[] {sections(0), sections(1), sections(1)}));
        assertEquals(Collections.singletonList(normal(16, 0, 0.6F)), plugin.getBlocks(player));
        assertEquals(2, events.size());
        assertEquals("1 0", xz(events.get(0)));
        assertEquals("5 7", xz(events.get(1)));
    }

    private void stone(int x, int z) {
        // Seeds the block list through the same outbound path the tests check, always at height 64
        // to match normal().
        channel.writeAndFlush(new PacketPlayOutBlockChange(new BlockPosition(x, 64, z), STONE));
    }

    private static BlockNormal normal(int x, int z, float slipperiness) {
        return new BlockNormal(new Vec3D(x, 64, z), slipperiness);
    }

    private static String xz(Event e) {
        return ((ChunkLoadEvent) e).x + " " + ((ChunkLoadEvent) e).z;
    }

    private static ChunkMap sections(int mask) {
        ChunkMap map = new ChunkMap();
        // Only the mask is set; the tests use 0 for an empty chunk and 1 for a chunk with data.
        map.b = mask;
        return map;
    }

    private <T extends Packet> T in(Object packet) {
        return TestServer.in(channel, events, packet);
    }
}
