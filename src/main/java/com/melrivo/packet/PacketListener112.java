/*
 * Adds a Netty handler to each joining player's connection that turns selected inbound packets
 * into the plugin's own packet objects and fires them as PacketEvents, with movement packets also
 * firing a MoveEvent. Outgoing block-change, multi-block-change and chunk packets keep the
 * player's DataPlayer.blocks collection up to date, and block placements add a predicted block. On
 * join the handler goes in first, then three "FML|HS" plugin messages are scheduled and the
 * player's data is created. On quit the data and listeners are dropped and the handler is removed
 * by the player's name, the same name it was added under. The reflection helpers read private
 * packet fields by name and return a zero or empty value when the read fails.
 */
package com.melrivo.packet;

import com.melrivo.OUtil;
import com.melrivo.block.Chunk;
import com.melrivo.block.type.BlockFlower;
import com.melrivo.block.type.BlockLava;
import com.melrivo.block.type.BlockNormal;
import com.melrivo.block.type.BlockTallGrass;
import com.melrivo.block.type.BlockWater;
import com.melrivo.data.DataPlayer;
import com.melrivo.enums.EntityUseAction;
import com.melrivo.enums.EnumFacing;
import com.melrivo.enums.PacketDirection;
import com.melrivo.enums.PlayerDigType;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.type.C01PacketChatMessage;
import com.melrivo.packet.type.C02PacketUseEntity;
import com.melrivo.packet.type.C03PacketPlayer;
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

import io.netty.channel.Channel;
import io.netty.channel.ChannelDuplexHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.ChannelPromise;

import java.lang.reflect.Field;
import java.util.Objects;

import net.minecraft.server.v1_12_R1.Block;
import net.minecraft.server.v1_12_R1.BlockAir;
import net.minecraft.server.v1_12_R1.BlockPlant;
import net.minecraft.server.v1_12_R1.BlockPosition;
import net.minecraft.server.v1_12_R1.BlockTallPlant;
import net.minecraft.server.v1_12_R1.BlockWeb;
import net.minecraft.server.v1_12_R1.Entity;
import net.minecraft.server.v1_12_R1.PacketPlayInAbilities;
import net.minecraft.server.v1_12_R1.PacketPlayInArmAnimation;
import net.minecraft.server.v1_12_R1.PacketPlayInBlockDig;
import net.minecraft.server.v1_12_R1.PacketPlayInChat;
import net.minecraft.server.v1_12_R1.PacketPlayInCloseWindow;
import net.minecraft.server.v1_12_R1.PacketPlayInCustomPayload;
import net.minecraft.server.v1_12_R1.PacketPlayInFlying;
import net.minecraft.server.v1_12_R1.PacketPlayInHeldItemSlot;
import net.minecraft.server.v1_12_R1.PacketPlayInSetCreativeSlot;
import net.minecraft.server.v1_12_R1.PacketPlayInSteerVehicle;
import net.minecraft.server.v1_12_R1.PacketPlayInTransaction;
import net.minecraft.server.v1_12_R1.PacketPlayInUseEntity;
import net.minecraft.server.v1_12_R1.PacketPlayInUseItem;
import net.minecraft.server.v1_12_R1.PacketPlayOutBlockChange;
import net.minecraft.server.v1_12_R1.PacketPlayOutMapChunk;
import net.minecraft.server.v1_12_R1.PacketPlayOutMultiBlockChange;

import org.bukkit.craftbukkit.v1_12_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Bukkit listener that ties the join and quit lifecycle to the per-player channel handler. It only
 * works if it is registered with the plugin manager, because nothing here registers it.
 */
public class PacketListener112 implements Listener {
    /**
     * Runs once per join. The handler is added at once, while the plugin messages wait 20 server
     * ticks, which is about one second at the normal tick rate.
     */
    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        injectPlayer(event.getPlayer());
        // The task holds the join event and calls getPlayer() when it runs. If the player has left
        // within those 20 ticks, the messages still go to that Player object.
        new BukkitRunnable() {
            @Override
            public void run() {
                // The three payloads are sent in this fixed order within a single task run, so the
                // client receives them one after another. The byte values are passed through
                // unchanged.
                sendFmlPacket(event.getPlayer(), (byte) -2, (byte) 0);
                sendFmlPacket(event.getPlayer(), (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
                sendFmlPacket(event.getPlayer(), (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            }
        }.runTaskLater(OUtil.getInstance(), 20);
        // The player is initialized with the plugin first, and only then is a DataPlayer appended.
        // The block tracking in the channel handler looks that DataPlayer up through
        // getDataPlayer.
        OUtil.getInstance().initializePlayer(event.getPlayer());
        OUtil.getInstance().dataPlayerList.add(new DataPlayer(event.getPlayer()));
    }

    /**
     * Undoes onJoin: the data entry is dropped, then the listeners, then the pipeline handler.
     */
    @EventHandler
    public void onLeave(PlayerQuitEvent event) {
        // This removes a freshly built DataPlayer, so it only finds the stored one if DataPlayer's
        // equals treats two instances for the same player as equal. A collection's remove(Object)
        // matches by equals.
        OUtil.getInstance().dataPlayerList.remove(new DataPlayer(event.getPlayer()));
        OUtil.getInstance().removePlayerListeners(event.getPlayer());
        removePlayer(event.getPlayer());
    }

    /**
     * Sends the raw bytes as a plugin message on the "FML|HS" channel. Bukkit requires the plugin
     * to have registered that channel as outgoing before sendPluginMessage will deliver on it.
     */
    private void sendFmlPacket(Player player, byte... data) {
        player.sendPluginMessage(OUtil.getInstance(), "FML|HS", data);
    }

    /**
     * Looks up the player's Netty channel through the CraftBukkit handle, the same path
     * injectPlayer uses.
     */
    private void removePlayer(Player player) {
        Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
        // The removal is submitted to the channel's own event loop, so it runs in order with the
        // handler's reads and writes instead of changing the pipeline from the main thread. Any
        // failure, such as Netty finding no handler under that name, ends up in the returned
        // Future, which is ignored.
        channel.eventLoop().submit(() -> {
            // The handler was added under player.getName(), so that name is the key that finds it
            // again.
            channel.pipeline().remove(player.getName());
            return null;
        });
    }

    /**
     * Builds one duplex handler per player that keeps a reference to that player. channelRead
     * covers inbound traffic and write covers outbound traffic, and the handler is then spliced
     * into the channel's pipeline.
     */
    private void injectPlayer(Player player) {
        // Every branch below is a separate if rather than else-if, so a packet that matched more
        // than one instanceof test would fire each matching branch.
        ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
            @Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
                // The packet goes on to the next handler before any event fires, so nothing a
                // listener does can hold it back. An exception thrown further down this method
                // comes after the packet has already been passed on.
                super.channelRead(channelHandlerContext, packet);
                // This packet has no fields to copy, so the wrapper carries only the direction.
                if (packet instanceof PacketPlayInArmAnimation) {
                    C0APacketAnimation c0APacketAnimation = new C0APacketAnimation(PacketDirection.SERVER);
                    OUtil.getInstance().callEvent(new PacketEvent(player, c0APacketAnimation));
                }
                if (packet instanceof PacketPlayInSteerVehicle) {
                    PacketPlayInSteerVehicle packetSteerVehicle = (PacketPlayInSteerVehicle) packet;
                    // The four steer-vehicle accessors are copied in order into the wrapper's
                    // constructor arguments.
                    C0CPacketInput c0CPacketInput = new C0CPacketInput(PacketDirection.SERVER, packetSteerVehicle.a(), packetSteerVehicle.b(), packetSteerVehicle.c(), packetSteerVehicle.d());
                    OUtil.getInstance().callEvent(new PacketEvent(player, c0CPacketInput));
                }
                if (packet instanceof PacketPlayInCloseWindow) {
                    PacketPlayInCloseWindow packetCloseWindow = (PacketPlayInCloseWindow) packet;
                    // getDeclaredField("id") searches only the packet's own class. If the field is
                    // missing, NoSuchFieldException escapes channelRead, and the packet has
                    // already been forwarded.
                    Field idField = packetCloseWindow.getClass().getDeclaredField("id");
                    idField.setAccessible(true);
                    C0DPacketCloseWindow c0DPacketCloseWindow = new C0DPacketCloseWindow(PacketDirection.SERVER, (int) idField.get(packetCloseWindow));
                    OUtil.getInstance().callEvent(new PacketEvent(player, c0DPacketCloseWindow));
                }
                if (packet instanceof PacketPlayInTransaction) {
                    PacketPlayInTransaction packetTransaction = (PacketPlayInTransaction) packet;
                    // The two accessor results are passed straight through in the same order.
                    C0FPacketConfirmTransaction c0FPacketConfirmTransaction = new C0FPacketConfirmTransaction(PacketDirection.SERVER, packetTransaction.a(), packetTransaction.b());
                    OUtil.getInstance().callEvent(new PacketEvent(player, c0FPacketConfirmTransaction));
                }
                if (packet instanceof PacketPlayInChat) {
                    PacketPlayInChat packetChat = (PacketPlayInChat) packet;
                    // The chat text from a() is passed unchanged.
                    C01PacketChatMessage c01PacketChatMessage = new C01PacketChatMessage(PacketDirection.SERVER, packetChat.a());
                    OUtil.getInstance().callEvent(new PacketEvent(player, c01PacketChatMessage));
                }
                if (packet instanceof PacketPlayInUseEntity) {
                    PacketPlayInUseEntity useEntity = (PacketPlayInUseEntity) packet;
                    // action stays null if the switch matches none of the three constants, and
                    // listeners then receive a null action.
                    EntityUseAction action = null;
                    switch (useEntity.a()) {
                        case ATTACK:
                            action = EntityUseAction.ATTACK;
                            break;
                        case INTERACT:
                            action = EntityUseAction.INTERACT;
                            break;
                        case INTERACT_AT:
                            action = EntityUseAction.INTERACT_AT;
                            break;
                    }
                    // vector starts as an empty Vec3D and keeps that value whenever c() or its
                    // fields throw, for example when c() returns null. In that case listeners get
                    // the default instead of an error.
                    Vec3D vector = new Vec3D();
                    try {
                        vector = new Vec3D(useEntity.c().x, useEntity.c().y, useEntity.c().z);
                    } catch (Exception ignored) {

                    }
                    try {
                        // The entity is looked up in the player's current world. requireNonNull
                        // turns "not found" into an exception, so both a null result and any
                        // lookup failure take the catch path.
                        Entity entity = Objects.requireNonNull(useEntity.a(((CraftWorld) player.getWorld()).getHandle()));
                        C02PacketUseEntity c02PacketUseEntity = new C02PacketUseEntity(PacketDirection.SERVER, entity.getId(), action, vector);
                        OUtil.getInstance().callEvent(new PacketEvent(player, c02PacketUseEntity));
                    } catch (Exception ignored) {
                        // Entity could not be resolved in the player's world
                        C02PacketUseEntity c02PacketUseEntity = new C02PacketUseEntity(PacketDirection.SERVER, -25, action, vector);
                        OUtil.getInstance().callEvent(new PacketEvent(player, c02PacketUseEntity));
                    }
                }
                // The three subclasses are tested first, and the plain base packet falls through
                // to the final else. Each case fires a PacketEvent and then a MoveEvent that share
                // the same wrapper object.
                if (packet instanceof PacketPlayInFlying) {
                    if (packet instanceof PacketPlayInFlying.PacketPlayInPosition) {
                        PacketPlayInFlying.PacketPlayInPosition position = (PacketPlayInFlying.PacketPlayInPosition) packet;
                        // The 0.0 arguments are handed to the packet's coordinate accessors. a()
                        // with no arguments supplies the last constructor argument.
                        C03PacketPlayer.C04PacketPlayerPosition c04PacketPlayerPosition = new C03PacketPlayer.C04PacketPlayerPosition(PacketDirection.SERVER, position.a(0.0), position.b(0.0), position.c(0.0), position.a());
                        OUtil.getInstance().callEvent(new PacketEvent(player, c04PacketPlayerPosition));
                        OUtil.getInstance().callEvent(new MoveEvent(player, c04PacketPlayerPosition));
                    } else if (packet instanceof PacketPlayInFlying.PacketPlayInLook) {
                        PacketPlayInFlying.PacketPlayInLook look = (PacketPlayInFlying.PacketPlayInLook) packet;
                        // The look packet uses the float accessors with 0.0f arguments, plus the
                        // no-argument a().
                        C03PacketPlayer.C05PacketPlayerLook c05PacketPlayerLook = new C03PacketPlayer.C05PacketPlayerLook(PacketDirection.SERVER, look.a(0.0f), look.b(0.0f), look.a());
                        OUtil.getInstance().callEvent(new PacketEvent(player, c05PacketPlayerLook));
                        OUtil.getInstance().callEvent(new MoveEvent(player, c05PacketPlayerLook));
                    } else if (packet instanceof PacketPlayInFlying.PacketPlayInPositionLook) {
                        PacketPlayInFlying.PacketPlayInPositionLook poslook = (PacketPlayInFlying.PacketPlayInPositionLook) packet;
                        // The position-and-look packet combines the three double accessors and the
                        // two float accessors, so the wrapper gets six values and the flag.
                        C03PacketPlayer.C06PacketPlayerPosLook c06PacketPlayerPosLook = new C03PacketPlayer.C06PacketPlayerPosLook(PacketDirection.SERVER, poslook.a(0.0), poslook.b(0.0), poslook.c(0.0), poslook.a(0.0f), poslook.b(0.0f), poslook.a());
                        OUtil.getInstance().callEvent(new PacketEvent(player, c06PacketPlayerPosLook));
                        OUtil.getInstance().callEvent(new MoveEvent(player, c06PacketPlayerPosLook));
                    } else {
                        // A packet of the base class with none of the three subclasses carries
                        // only the a() flag into C03PacketPlayer.
                        PacketPlayInFlying flying = (PacketPlayInFlying) packet;
                        C03PacketPlayer c03PacketPlayer = new C03PacketPlayer(PacketDirection.SERVER, flying.a());
                        OUtil.getInstance().callEvent(new PacketEvent(player, c03PacketPlayer));
                        OUtil.getInstance().callEvent(new MoveEvent(player, c03PacketPlayer));
                    }
                }
                if (packet instanceof PacketPlayInBlockDig) {
                    PacketPlayInBlockDig packetBlockDig = (PacketPlayInBlockDig) packet;
                    // The block position's integer coordinates are copied into a Vec3D. Digging
                    // sends the clicked block itself, with no offset.
                    Vec3D blockPosition = new Vec3D(packetBlockDig.a().getX(), packetBlockDig.a().getY(), packetBlockDig.a().getZ());
                    // facing stays NONE if b() throws or returns a value the switch doesn't list.
                    EnumFacing facing = EnumFacing.NONE;
                    try {
                        switch (packetBlockDig.b()) {
                            case DOWN:
                                facing = EnumFacing.DOWN;
                                break;
                            case UP:
                                facing = EnumFacing.UP;
                                break;
                            case NORTH:
                                facing = EnumFacing.NORTH;
                                break;
                            case SOUTH:
                                facing = EnumFacing.SOUTH;
                                break;
                            case EAST:
                                facing = EnumFacing.EAST;
                                break;
                            case WEST:
                                facing = EnumFacing.WEST;
                                break;
                        }
                    } catch (Exception ignored) {
                    }
                    // ABORT_DESTROY_BLOCK is the default. A client abort, any dig type not listed
                    // below and any exception from c() all produce that value.
                    PlayerDigType playerDigType = PlayerDigType.ABORT_DESTROY_BLOCK;
                    try {
                        switch (packetBlockDig.c()) {
                            case START_DESTROY_BLOCK:
                                playerDigType = PlayerDigType.START_DESTROY_BLOCK;
                                break;
                            case STOP_DESTROY_BLOCK:
                                playerDigType = PlayerDigType.STOP_DESTROY_BLOCK;
                                break;
                            case RELEASE_USE_ITEM:
                                playerDigType = PlayerDigType.RELEASE_USE_ITEM;
                                break;
                            case DROP_ITEM:
                                playerDigType = PlayerDigType.DROP_ITEM;
                                break;
                            case DROP_ALL_ITEMS:
                                playerDigType = PlayerDigType.DROP_ALL_ITEMS;
                                break;
                        }
                    } catch (Exception ignored) {
                    }
                    C07PacketPlayerDigging c07PacketPlayerDigging = new C07PacketPlayerDigging(PacketDirection.SERVER, blockPosition, facing, playerDigType);
                    OUtil.getInstance().callEvent(new PacketEvent(player, c07PacketPlayerDigging));
                }
                if (packet instanceof PacketPlayInUseItem) {
                    PacketPlayInUseItem packetBlockPlace = (PacketPlayInUseItem) packet;
                    // blockPosition is the block that was clicked. The offsets below work out the
                    // neighbouring cell, where a placed block would appear.
                    Vec3D blockPosition = new Vec3D(packetBlockPlace.a().getX(), packetBlockPlace.a().getY(), packetBlockPlace.a().getZ());
                    // This uses the same facing mapping as the dig branch, with NONE when the face
                    // is unknown or the read fails.
                    EnumFacing facing = EnumFacing.NONE;
                    try {
                        switch (packetBlockPlace.b()) {
                            case DOWN:
                                facing = EnumFacing.DOWN;
                                break;
                            case UP:
                                facing = EnumFacing.UP;
                                break;
                            case NORTH:
                                facing = EnumFacing.NORTH;
                                break;
                            case SOUTH:
                                facing = EnumFacing.SOUTH;
                                break;
                            case EAST:
                                facing = EnumFacing.EAST;
                                break;
                            case WEST:
                                facing = EnumFacing.WEST;
                                break;
                        }
                    } catch (Exception ignored) {
                    }
                    // The three float accessors are passed unchanged into the C08 wrapper as
                    // facingX, facingY and facingZ.
                    float facingX = packetBlockPlace.d();
                    float facingY = packetBlockPlace.e();
                    float facingZ = packetBlockPlace.f();
                    // A block is only predicted when the held item exists, its material is a block
                    // and the face is known. Otherwise only the C08 event below fires.
                    if (player.getItemInHand() != null && player.getItemInHand().getType().isBlock() && facing != EnumFacing.NONE) {
                        // Each case moves one block away from the clicked block along the clicked
                        // face, then records a BlockNormal with a fixed friction for a few
                        // materials. Any other material adds nothing.
                        switch (facing) {
                            case UP:
                                // Clicking the top of (10, 64, -3) gives a predicted block at (10,
                                // 65, -3).
                                Vec3D upBlockPosition = blockPosition.add(0.0, 1.0, 0.0);
                                switch (player.getItemInHand().getType()) {
                                    // Slime blocks are recorded with friction 0.5, all three ice
                                    // materials with 0.98, and any material whose enum name
                                    // contains "STAIR" or "STEP" with 0.6, for example
                                    // WOOD_STAIRS.
                                    case SLIME_BLOCK:
                                        // Checking before adding keeps one entry per equal value.
                                        // What counts as equal is decided by BlockNormal's equals
                                        // over position and friction.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(upBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(upBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(upBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(upBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        // This is a substring test on the Bukkit Material name, so
                                        // every stair or step variant matches without being
                                        // listed.
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(upBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(upBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(upBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(upBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case DOWN:
                                // A bottom-face click predicts the block below: (10, 64, -3)
                                // becomes (10, 63, -3).
                                Vec3D downBlockPosition = blockPosition.add(0.0, -1.0, 0.0);
                                switch (player.getItemInHand().getType()) {
                                    case SLIME_BLOCK:
                                        // The material rules are the same as in the UP case,
                                        // applied to the cell below.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(downBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(downBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(downBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(downBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(downBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(downBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(downBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(downBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case NORTH:
                                // North is negative Z: (10, 64, -3) becomes (10, 64, -4).
                                Vec3D northBlockPosition = blockPosition.add(0.0, 0.0, -1.0);
                                switch (player.getItemInHand().getType()) {
                                    case SLIME_BLOCK:
                                        // The material rules are the same as in the UP case,
                                        // applied to the cell to the north.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(northBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(northBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(northBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(northBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(northBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(northBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(northBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(northBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case SOUTH:
                                // South is positive Z: (10, 64, -3) becomes (10, 64, -2).
                                Vec3D southBlockPosition = blockPosition.add(0.0, 0.0, 1.0);
                                switch (player.getItemInHand().getType()) {
                                    case SLIME_BLOCK:
                                        // The material rules are the same as in the UP case,
                                        // applied to the cell to the south.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(southBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(southBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(southBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(southBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(southBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(southBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(southBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(southBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case WEST:
                                // West is negative X: (10, 64, -3) becomes (9, 64, -3).
                                Vec3D westBlockPosition = blockPosition.add(-1.0, 0.0, 0.0);
                                switch (player.getItemInHand().getType()) {
                                    case SLIME_BLOCK:
                                        // The material rules are the same as in the UP case,
                                        // applied to the cell to the west.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(westBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(westBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(westBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(westBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(westBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(westBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(westBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(westBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                            case EAST:
                                // East is positive X: (10, 64, -3) becomes (11, 64, -3).
                                Vec3D eastBlockPosition = blockPosition.add(1.0, 0.0, 0.0);
                                switch (player.getItemInHand().getType()) {
                                    case SLIME_BLOCK:
                                        // The material rules are the same as in the UP case,
                                        // applied to the cell to the east.
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(eastBlockPosition, 0.5F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(eastBlockPosition, 0.5F));
                                        }
                                        break;
                                    case ICE:
                                    case PACKED_ICE:
                                    case FROSTED_ICE:
                                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(eastBlockPosition, 0.98F))) {
                                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(eastBlockPosition, 0.98F));
                                        }
                                        break;
                                    default:
                                        if (player.getItemInHand().getType().name().contains("STAIR")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(eastBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(eastBlockPosition, 0.6F));
                                            }
                                        } else if (player.getItemInHand().getType().name().contains("STEP")) {
                                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(eastBlockPosition, 0.6F))) {
                                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(eastBlockPosition, 0.6F));
                                            }
                                        }
                                        break;
                                }
                                break;
                        }
                    }
                    // This fires on every use-item packet, whether or not a block was predicted.
                    // It carries the clicked position, not the offset one.
                    C08PacketPlayerBlockPlacement c08PacketPlayerBlockPlacement = new C08PacketPlayerBlockPlacement(PacketDirection.SERVER, blockPosition, facing, facingX, facingY, facingZ);
                    OUtil.getInstance().callEvent(new PacketEvent(player, c08PacketPlayerBlockPlacement));
                }
                if (packet instanceof PacketPlayInHeldItemSlot) {
                    PacketPlayInHeldItemSlot packetHeldItemSlot = (PacketPlayInHeldItemSlot) packet;
                    // The selected slot from a() is passed through unchanged.
                    C09PacketHeldItemChange c09PacketHeldItemChange = new C09PacketHeldItemChange(PacketDirection.SERVER, packetHeldItemSlot.a());
                    OUtil.getInstance().callEvent(new PacketEvent(player, c09PacketHeldItemChange));
                }
                if (packet instanceof PacketPlayInSetCreativeSlot) {
                    PacketPlayInSetCreativeSlot packetSetCreativeSlot = (PacketPlayInSetCreativeSlot) packet;
                    // The server-side item stack is converted to a Bukkit ItemStack so listeners
                    // can use the Bukkit API.
                    ItemStack itemStack = CraftItemStack.asBukkitCopy(packetSetCreativeSlot.getItemStack());
                    C10PacketCreativeInventoryAction c10PacketCreativeInventoryAction = new C10PacketCreativeInventoryAction(PacketDirection.SERVER, packetSetCreativeSlot.a(), itemStack);
                    OUtil.getInstance().callEvent(new PacketEvent(player, c10PacketCreativeInventoryAction));
                }
                if (packet instanceof PacketPlayInAbilities) {
                    PacketPlayInAbilities packetAbilities = (PacketPlayInAbilities) packet;
                    // Six private fields are read by the names a to f and passed by position into
                    // the C13 constructor, in that order. A missing field throws
                    // NoSuchFieldException out of channelRead.
                    Field invulnerableField = packetAbilities.getClass().getDeclaredField("a");
                    invulnerableField.setAccessible(true);
                    Field flyingField = packetAbilities.getClass().getDeclaredField("b");
                    flyingField.setAccessible(true);
                    Field allowFlightField = packetAbilities.getClass().getDeclaredField("c");
                    allowFlightField.setAccessible(true);
                    Field instantBuildField = packetAbilities.getClass().getDeclaredField("d");
                    instantBuildField.setAccessible(true);
                    Field flySpeedField = packetAbilities.getClass().getDeclaredField("e");
                    flySpeedField.setAccessible(true);
                    Field walkSpeedField = packetAbilities.getClass().getDeclaredField("f");
                    walkSpeedField.setAccessible(true);

                    // Field.get returns a boxed value. These casts unbox it, so a field of another
                    // type fails with ClassCastException.
                    boolean invulnerable = (boolean) invulnerableField.get(packetAbilities);
                    boolean flying = (boolean) flyingField.get(packetAbilities);
                    boolean allowFlight = (boolean) allowFlightField.get(packetAbilities);
                    boolean instantBuild = (boolean) instantBuildField.get(packetAbilities);
                    float flySpeed = (float) flySpeedField.get(packetAbilities);
                    float walkSpeed = (float) walkSpeedField.get(packetAbilities);
                    C13PacketPlayerAbilities c13PacketPlayerAbilities = new C13PacketPlayerAbilities(PacketDirection.SERVER, invulnerable, flying, allowFlight, instantBuild, flySpeed, walkSpeed);
                    OUtil.getInstance().callEvent(new PacketEvent(player, c13PacketPlayerAbilities));
                }
                if (packet instanceof PacketPlayInCustomPayload) {
                    PacketPlayInCustomPayload packetCustomPayload = (PacketPlayInCustomPayload) packet;
                    // Both accessor results are passed through unchanged to the payload wrapper.
                    C17PacketCustomPayload c17PacketCustomPayload = new C17PacketCustomPayload(PacketDirection.SERVER, packetCustomPayload.a(), packetCustomPayload.b());
                    OUtil.getInstance().callEvent(new PacketEvent(player, c17PacketCustomPayload));
                }
            }

            // Outbound path. The same player's handler sees what the server sends and records
            // block states into DataPlayer.blocks.
            @Override
            public void write(ChannelHandlerContext channelHandlerContext, Object packet, ChannelPromise channelPromise) throws Exception {
                // The packet is queued toward the network before any tracking happens, so the
                // tracking never delays or alters the send.
                super.write(channelHandlerContext, packet, channelPromise);
                if (packet instanceof PacketPlayOutBlockChange) {
                    PacketPlayOutBlockChange packetBlockChange = (PacketPlayOutBlockChange) packet;
                    // The block is taken from the packet's public block state.
                    Block nmsBlock = packetBlockChange.block.getBlock();
                    // The position is read from the private field "a". If that read fails,
                    // getBlockPosition returns BlockPosition.ZERO and the block is recorded at the
                    // origin.
                    BlockPosition nmsBlockPos = getBlockPosition("a", packetBlockChange);
                    Vec3D blockPos = new Vec3D(nmsBlockPos.getX(), nmsBlockPos.getY(), nmsBlockPos.getZ());
                    // The first branch that matches wins, so the order of these tests decides
                    // which wrapper a block gets. Lava and water are matched by an exact,
                    // case-sensitive getName() comparison.
                    if (nmsBlock instanceof BlockAir) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockAir(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockAir(blockPos));
                        }
                    } else if (nmsBlock instanceof BlockTallPlant) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockTallGrass(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockTallGrass(blockPos));
                        }
                    } else if (nmsBlock instanceof BlockPlant) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockFlower(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockFlower(blockPos));
                        }
                    } else if (nmsBlock instanceof BlockWeb) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockWeb(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockWeb(blockPos));
                        }
                    } else if (nmsBlock.getName().equals("Lava")) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockLava(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockLava(blockPos));
                        }
                    } else if (nmsBlock.getName().equals("Water")) {
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockWater(blockPos))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockWater(blockPos));
                        }
                    } else {
                        // Any other block is stored with the server block's own frictionFactor, so
                        // tracked friction follows the block's real value rather than a fixed
                        // table.
                        if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, nmsBlock.frictionFactor))) {
                            OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, nmsBlock.frictionFactor));
                        }
                    }
                }
                if (packet instanceof PacketPlayOutMapChunk) {
                    PacketPlayOutMapChunk packetChunk = (PacketPlayOutMapChunk) packet;
                    // The ints are read from fields "a", "b" and "c". Any failed read gives 0, so
                    // a failed read of "c" takes the clearing branch below.
                    int chunkX = getInt("a", packetChunk);
                    int chunkZ = getInt("b", packetChunk);
                    int dataSize = getInt("c", packetChunk);
                    // When "c" is 0, every tracked block whose chunk equals (chunkX, chunkZ) is
                    // removed. For example, chunk (3, -2) drops all entries that fall in chunk (3,
                    // -2).
                    if (dataSize == 0) {
                        Chunk chunk = new Chunk(chunkX, chunkZ);
                        OUtil.getInstance().getDataPlayer(player).blocks.removeIf(b -> b.getChunk().equals(chunk));
                    } else {
                        // Otherwise a ChunkLoadEvent is fired with only the chunk coordinates.
                        // This code does not attach the player to it.
                        ChunkLoadEvent chunkLoadEvent = new ChunkLoadEvent(chunkX, chunkZ);
                        OUtil.getInstance().callEvent(chunkLoadEvent);
                    }
                }
                if (packet instanceof PacketPlayOutMultiBlockChange) {
                    PacketPlayOutMultiBlockChange packetMultiBlockChange = (PacketPlayOutMultiBlockChange) packet;
                    // The entries come from the private field "b". On failure the helper returns
                    // an empty array, so the loop does nothing.
                    PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[] infoArray = getMultiBlockChangeInfoArray("b", packetMultiBlockChange);
                    for (PacketPlayOutMultiBlockChange.MultiBlockChangeInfo info : infoArray) {
                        // For each entry, c() gives the block state and a() the position. Each
                        // entry then goes through the same classification as a single block
                        // change.
                        Block nmsBlock = info.c().getBlock();
                        BlockPosition nmsBlockPos = info.a();
                        Vec3D blockPos = new Vec3D(nmsBlockPos.getX(), nmsBlockPos.getY(), nmsBlockPos.getZ());
                        if (nmsBlock instanceof BlockAir) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockAir(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockAir(blockPos));
                            }
                        } else if (nmsBlock instanceof BlockTallPlant) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockTallGrass(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockTallGrass(blockPos));
                            }
                        } else if (nmsBlock instanceof BlockPlant) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockFlower(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockFlower(blockPos));
                            }
                        } else if (nmsBlock instanceof BlockWeb) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockWeb(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockWeb(blockPos));
                            }
                        } else if (nmsBlock.getName().equals("Lava")) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockLava(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockLava(blockPos));
                            }
                        } else if (nmsBlock.getName().equals("Water")) {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockWater(blockPos))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockWater(blockPos));
                            }
                        } else {
                            if (!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, nmsBlock.frictionFactor))) {
                                OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, nmsBlock.frictionFactor));
                            }
                        }
                    }
                }
            }
        };
        // The handler is inserted ahead of the server's "packet_handler", so it handles reads
        // before that handler does. Netty rejects the add if a handler with this player's name is
        // already in the pipeline, or if "packet_handler" is missing.
        ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel.pipeline();
        pipeline.addBefore("packet_handler", player.getName(), channelDuplexHandler);
    }

    /**
     * Reads a byte[] field by name and returns an empty array when the field is missing,
     * inaccessible or of the wrong type. getDeclaredField searches only the object's own class and
     * not its superclasses.
     */
    public byte[] getByteArray(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (byte[]) field.get(classObj);
        } catch (Exception ignored) {

        }
        return new byte[0];
    }

    /**
     * Same pattern as the byte-array reader. A failed lookup or cast gives an empty int[] rather
     * than null.
     */
    public int[] getIntArray(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (int[]) field.get(classObj);
        } catch (Exception ignored) {

        }
        return new int[0];
    }

    /**
     * Used by the multi-block-change branch. The empty-array fallback means a failed read skips
     * the loop instead of throwing inside write.
     */
    public PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[] getMultiBlockChangeInfoArray(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[]) field.get(classObj);
        } catch (Exception ignored) {

        }
        return new PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[0];
    }

    /**
     * Used for block-change positions. On any failure it returns BlockPosition.ZERO, so callers
     * always get a non-null position.
     */
    public BlockPosition getBlockPosition(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return (BlockPosition) field.get(classObj);
        } catch (Exception ignored) {

        }
        return BlockPosition.ZERO;
    }

    /**
     * Field.getBoolean only accepts a boolean field. Any other type, or a missing field, returns
     * false.
     */
    public boolean getBoolean(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getBoolean(classObj);
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Field.getInt also accepts byte, short and char fields by widening them. Any failure returns
     * 0, which the chunk branch then treats as a real value.
     */
    public int getInt(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getInt(classObj);
        } catch (Exception ignored) {

        }
        return 0;
    }

    /**
     * Field.getDouble widens any numeric primitive to double. A missing field or a non-numeric one
     * returns 0.0.
     */
    public double getDouble(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getDouble(classObj);
        } catch (Exception ignored) {

        }
        return 0d;
    }

    /**
     * Field.getFloat widens int, long, short, byte and char fields. A double field or a missing
     * field fails and returns 0.0f.
     */
    public float getFloat(String fieldName, Object classObj) {
        try {
            Field field = classObj.getClass().getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.getFloat(classObj);
        } catch (Exception ignored) {

        }
        return 0f;
    }
}
