/*
 * Hooks a Netty handler into each joining player's connection and rebuilds decoded inbound packets
 * as the plugin's own packet wrapper types. Each wrapper is published as a PacketEvent, and
 * movement packets are also published as a MoveEvent. Outbound block-change and chunk packets pass
 * through the same handler, which keeps the player's DataPlayer.blocks list of known block
 * positions and friction values current: it drops entries when a chunk is sent empty and raises
 * ChunkLoadEvent otherwise. Placement packets add predicted entries to that list before the server
 * answers. The handler is installed on join under the player's name and removed by that name on
 * quit, and private packet fields are read through reflection helpers that fall back to defaults.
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

import net.minecraft.server.v1_8_R3.Block;
import net.minecraft.server.v1_8_R3.BlockPlant;
import net.minecraft.server.v1_8_R3.BlockPosition;
import net.minecraft.server.v1_8_R3.BlockTallPlant;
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
import net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange;
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk;
import net.minecraft.server.v1_8_R3.PacketPlayOutMapChunkBulk;
import net.minecraft.server.v1_8_R3.PacketPlayOutMultiBlockChange;

import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_8_R3.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Registered as a Bukkit listener, so onJoin and onLeave run from Bukkit's event dispatch, while
 * the two handler methods built in injectPlayer run on the connection's Netty event loop; the two
 * sides meet through the Player object and OUtil's DataPlayer entries.
 */
public class PacketListener108 implements Listener {

	/**
	 * Injects the handler first, then schedules the delayed handshake messages, then runs OUtil's
	 * per-player setup and registers a new DataPlayer; the handler's block-tracking code looks the
	 * player up through getDataPlayer, so those list updates depend on that registration.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		injectPlayer(event.getPlayer());
		// Sends FML handshake packets one second after joining
		new BukkitRunnable() {
			public void run() {
				// Three plugin messages go out in this fixed order on the same channel;
				// sendFmlPacket passes their bytes through unchanged.
				sendFmlPacket(event.getPlayer(), (byte) -2, (byte) 0);

				sendFmlPacket(event.getPlayer(), (byte) 0, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);

				sendFmlPacket(event.getPlayer(), (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
			}
		}.runTaskLater(OUtil.getInstance(), 20);
		OUtil.getInstance().initializePlayer(event.getPlayer());

		// A fresh DataPlayer is added on each join; onLeave removes it by passing another new
		// instance, so the pairing rests on DataPlayer's equals.
		OUtil.getInstance().dataPlayerList.add(new DataPlayer(event.getPlayer()));
	}

	/**
	 * Undoes onJoin: drops the DataPlayer, removes the player's listeners held by OUtil, then asks
	 * the channel to drop the injected handler.
	 */
	@EventHandler
	public void onLeave(PlayerQuitEvent event) {
		// remove is handed a newly built DataPlayer, so it only finds the stored entry if
		// DataPlayer.equals treats two instances for the same player as equal.
		OUtil.getInstance().dataPlayerList.remove(new DataPlayer(event.getPlayer()));
		OUtil.getInstance().removePlayerListeners(event.getPlayer());
		// Handler removal is the last step and is only queued here; it completes later on the
		// channel's event loop, not before this method returns.
		removePlayer(event.getPlayer());
	}

	/**
	 * Sends the given bytes unchanged as a plugin message on the "FML|HS" channel with this plugin
	 * as sender; the varargs let callers write the bytes inline.
	 */
	private void sendFmlPacket(Player player, byte... data) {
		player.sendPluginMessage(OUtil.getInstance(), "FML|HS", data);
	}

	/**
	 * Removes the handler that injectPlayer added under the player's name, doing the pipeline
	 * change on the channel's own event loop so it is ordered with the reads and writes that
	 * handler is processing.
	 */
	private void removePlayer(final Player player) {
		final Channel channel = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel;
		// The lambda returns null so that it compiles as a Callable; the returned Future is not
		// kept, so an exception from remove, such as Netty's error for a name not present in the
		// pipeline, stays inside that Future.
		channel.eventLoop().submit(() -> {
			channel.pipeline().remove(player.getName());
			return null;
		});
	}

	/**
	 * Builds one duplex handler per player that closes over the Player object, then inserts it
	 * into the channel pipeline; both handler methods pass the packet on before doing their own
	 * work, so they observe traffic but never change or drop it.
	 */
	private void injectPlayer(final Player player) {
		ChannelDuplexHandler channelDuplexHandler = new ChannelDuplexHandler() {
           	// Runs on the connection's event loop for each inbound message; a message whose type
           	// matches none of the checks below is forwarded without raising any event.
           	@Override
            public void channelRead(ChannelHandlerContext channelHandlerContext, Object packet) throws Exception {
				// Forwarding first hands the packet to the next handler before any wrapper event
				// is raised, so PacketEvent listeners see it after the server's handler has
				// received it and cannot cancel it from here.
				super.channelRead(channelHandlerContext, packet);
				if(packet instanceof PacketPlayInArmAnimation) {
					// Arm animation carries nothing into the wrapper beyond the direction.
					C0APacketAnimation c0APacketAnimation = new C0APacketAnimation(PacketDirection.SERVER);
					OUtil.getInstance().callEvent(new PacketEvent(player, c0APacketAnimation));
				}
				if(packet instanceof PacketPlayInSteerVehicle) {
					PacketPlayInSteerVehicle packetPlayInSteerVehicle = (PacketPlayInSteerVehicle) packet;
					C0CPacketInput c0CPacketInput = new C0CPacketInput(PacketDirection.SERVER, packetPlayInSteerVehicle.a(), packetPlayInSteerVehicle.b(),packetPlayInSteerVehicle.c(),packetPlayInSteerVehicle.d());
					OUtil.getInstance().callEvent(new PacketEvent(player, c0CPacketInput));
				}
				if(packet instanceof PacketPlayInCloseWindow) {
					PacketPlayInCloseWindow packetPlayInCloseWindow = (PacketPlayInCloseWindow) packet;
					// The window id sits in the private field "id" and is read here directly
					// rather than through a helper, so a reflection exception propagates out of
					// channelRead instead of becoming a default value.
					Field idField = packetPlayInCloseWindow.getClass().getDeclaredField("id");
					idField.setAccessible(true);
					// The cast unboxes the Integer that Field.get returns for the int field.
					C0DPacketCloseWindow c0DPacketCloseWindow = new C0DPacketCloseWindow(PacketDirection.SERVER, (int) idField.get(packetPlayInCloseWindow));
					OUtil.getInstance().callEvent(new PacketEvent(player, c0DPacketCloseWindow));
				}
				if(packet instanceof PacketPlayInTransaction) {
					PacketPlayInTransaction packetPlayInTransaction = (PacketPlayInTransaction) packet;
					C0FPacketConfirmTransaction c0FPacketConfirmTransaction = new C0FPacketConfirmTransaction(PacketDirection.SERVER, packetPlayInTransaction.a(), packetPlayInTransaction.b());
					OUtil.getInstance().callEvent(new PacketEvent(player, c0FPacketConfirmTransaction));
				}
				if(packet instanceof PacketPlayInChat) {
					PacketPlayInChat packetPlayInChat = (PacketPlayInChat) packet;
					C01PacketChatMessage c01PacketChatMessage = new C01PacketChatMessage(PacketDirection.SERVER, packetPlayInChat.a());
					OUtil.getInstance().callEvent(new PacketEvent(player, c01PacketChatMessage));
				}
				if(packet instanceof PacketPlayInUseEntity) {
					PacketPlayInUseEntity packetPlayInUseEntity = (PacketPlayInUseEntity) packet;
					// The NMS action is matched by its enum constant name; a name outside the
					// three listed cases leaves entityUseAction null in the wrapper.
					EntityUseAction entityUseAction = null;
					switch(packetPlayInUseEntity.a().name()) {
						case "ATTACK":
							entityUseAction = EntityUseAction.ATTACK;
						break;
						case "INTERACT":
							entityUseAction = EntityUseAction.INTERACT;
						break;
						case "INTERACT_AT":
							entityUseAction = EntityUseAction.INTERACT_AT;
						break;
					}
					
					// The empty Vec3D is kept when b() fails or yields null, which makes the field
					// access throw; the catch discards that so the event is still raised with the
					// default vector.
					Vec3D interactVector = new Vec3D();
					try {
						interactVector = new Vec3D(packetPlayInUseEntity.b().a, packetPlayInUseEntity.b().b, packetPlayInUseEntity.b().c);
					}catch(Exception ex) {
						
					}
					// -25 when the entity can't be found in the player's world, as on 1.12
					net.minecraft.server.v1_8_R3.Entity entity = packetPlayInUseEntity.a(((CraftWorld) player.getWorld()).getHandle());
					C02PacketUseEntity c02PacketUseEntity = new C02PacketUseEntity(PacketDirection.SERVER, entity != null ? entity.getId() : -25, entityUseAction, interactVector);
					OUtil.getInstance().callEvent(new PacketEvent(player, c02PacketUseEntity));
				}
				// Movement arrives as PacketPlayInFlying or one of its three nested subclasses;
				// the subclasses are tested first and the bare class is the else case, so each
				// movement packet yields exactly one wrapper, raised first as a PacketEvent and
				// then as a MoveEvent.
				if(packet instanceof PacketPlayInFlying) {
					if(packet instanceof PacketPlayInFlying.PacketPlayInPosition) {
						PacketPlayInFlying.PacketPlayInPosition packetPlayInPosition = (PacketPlayInFlying.PacketPlayInPosition) packet;
						// The position-only subclass fills the wrapper from a(), b(), c() and f();
						// the look-only one below uses d(), e() and f(), and the combined one uses
						// all six in that order.
						C03PacketPlayer.C04PacketPlayerPosition c04PacketPlayerPosition = new C03PacketPlayer.C04PacketPlayerPosition(PacketDirection.SERVER,packetPlayInPosition.a(),packetPlayInPosition.b(),packetPlayInPosition.c(),packetPlayInPosition.f());
						OUtil.getInstance().callEvent(new PacketEvent(player, c04PacketPlayerPosition));
						OUtil.getInstance().callEvent(new MoveEvent(player, c04PacketPlayerPosition));
					}else if(packet instanceof PacketPlayInFlying.PacketPlayInLook) {
						PacketPlayInFlying.PacketPlayInLook packetPlayInLook = (PacketPlayInFlying.PacketPlayInLook) packet;
						C03PacketPlayer.C05PacketPlayerLook c05PacketPlayerLook = new C03PacketPlayer.C05PacketPlayerLook(PacketDirection.SERVER,packetPlayInLook.d(),packetPlayInLook.e(),packetPlayInLook.f());
						OUtil.getInstance().callEvent(new PacketEvent(player, c05PacketPlayerLook));
						OUtil.getInstance().callEvent(new MoveEvent(player, c05PacketPlayerLook));
					}else if(packet instanceof PacketPlayInFlying.PacketPlayInPositionLook) {
						PacketPlayInFlying.PacketPlayInPositionLook packetPlayInPositionLook = (PacketPlayInFlying.PacketPlayInPositionLook) packet;
						C03PacketPlayer.C06PacketPlayerPosLook c06PacketPlayerPosLook = new C03PacketPlayer.C06PacketPlayerPosLook(PacketDirection.SERVER,packetPlayInPositionLook.a(),packetPlayInPositionLook.b(),packetPlayInPositionLook.c(),packetPlayInPositionLook.d(),packetPlayInPositionLook.e(),packetPlayInPositionLook.f());
						OUtil.getInstance().callEvent(new PacketEvent(player, c06PacketPlayerPosLook));
						OUtil.getInstance().callEvent(new MoveEvent(player, c06PacketPlayerPosLook));
					}else {
						PacketPlayInFlying packetPlayInFlying = (PacketPlayInFlying) packet;
						// The bare flying packet contributes only f() to the wrapper.
						C03PacketPlayer c03PacketPlayer = new C03PacketPlayer(PacketDirection.SERVER, packetPlayInFlying.f());
						OUtil.getInstance().callEvent(new PacketEvent(player, c03PacketPlayer));
						OUtil.getInstance().callEvent(new MoveEvent(player, c03PacketPlayer));
					}
				}
				if(packet instanceof PacketPlayInBlockDig) {
					PacketPlayInBlockDig packetPlayInBlockDig = (PacketPlayInBlockDig) packet;
					// The NMS BlockPosition is copied into the plugin's Vec3D by its integer x, y
					// and z.
					Vec3D blockPosition = new Vec3D(packetPlayInBlockDig.a().getX(), packetPlayInBlockDig.a().getY(), packetPlayInBlockDig.a().getZ()); 
					// NONE stays when b() is null, because switching on a null enum throws a
					// NullPointerException that the catch discards.
					EnumFacing enumFacing = EnumFacing.NONE;
					try {
						switch(packetPlayInBlockDig.b()) {
						case DOWN:
							enumFacing = EnumFacing.DOWN;
						break;
						case UP:
							enumFacing = EnumFacing.UP;
						break;
						case NORTH:
							enumFacing = EnumFacing.NORTH;
						break;
						case SOUTH:
							enumFacing = EnumFacing.SOUTH;
						break;
						case EAST:
							enumFacing = EnumFacing.EAST;
						break;
						case WEST:
							enumFacing = EnumFacing.WEST;
						break;	
						}
					}catch(Exception ex) {
						
					}
					
					// ABORT_DESTROY_BLOCK is the default, so an abort action, any action not
					// listed, or a null c() all produce it; for example a null c() throws in the
					// switch, the catch discards it, and the wrapper carries ABORT_DESTROY_BLOCK.
					PlayerDigType playerDigType = PlayerDigType.ABORT_DESTROY_BLOCK;
					try {
						switch(packetPlayInBlockDig.c()) {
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
					}catch(Exception ex) {
						
					}
					C07PacketPlayerDigging c07PacketPlayerDigging = new C07PacketPlayerDigging(PacketDirection.SERVER, blockPosition, enumFacing, playerDigType);
					OUtil.getInstance().callEvent(new PacketEvent(player, c07PacketPlayerDigging));
				}
				if(packet instanceof PacketPlayInBlockPlace) {
					PacketPlayInBlockPlace packetPlayInBlockPlace = (PacketPlayInBlockPlace) packet;
					// Same position copy as for digging, but here the face arrives as an int
					// rather than an enum.
					Vec3D blockPosition = new Vec3D(packetPlayInBlockPlace.a().getX(), packetPlayInBlockPlace.a().getY(), packetPlayInBlockPlace.a().getZ()); 
					EnumFacing enumFacing = EnumFacing.NONE;
					// Face numbers 0 to 5 map to DOWN, UP, NORTH, SOUTH, WEST and EAST in that
					// order; any other value keeps NONE, which also skips the predicted-block step
					// below.
					try {
						switch(packetPlayInBlockPlace.getFace()) {
						case 0:
							enumFacing = EnumFacing.DOWN;
						break;
						case 1:
							enumFacing = EnumFacing.UP;
						break;
						case 2:
							enumFacing = EnumFacing.NORTH;
						break;
						case 3:
							enumFacing = EnumFacing.SOUTH;
						break;
						case 4:
							enumFacing = EnumFacing.WEST;
						break;
						case 5:
							enumFacing = EnumFacing.EAST;
						break;	
						}
					}catch(Exception ex) {
						
					}
					// The three floats from d(), e() and f() go into the wrapper untouched.
					float facingX = packetPlayInBlockPlace.d();
					float facingY = packetPlayInBlockPlace.e();
					float facingZ = packetPlayInBlockPlace.f();
					
					// Predicts the block the placement will create. Only when a block item is held
					// and the face is known, the clicked position is moved one step along the face
					// and, for a few materials, a BlockNormal with a set friction is recorded in
					// the player's block list. For example, clicking the UP face of (10, 64, 5)
					// with a slime block records (10, 65, 5) at 0.5.
					if(player.getItemInHand() != null) {
						if(player.getItemInHand().getType().isBlock()) {
							if(enumFacing != EnumFacing.NONE) {
								// Offsets per face: UP +1 y, DOWN -1 y, NORTH -1 z, SOUTH +1 z,
								// WEST -1 x, EAST +1 x; the six cases differ only in that offset.
								switch(enumFacing) {
								case UP:
									// blockPos is declared in this first case, but all cases share
									// one switch block, so the later cases assign the same
									// variable before using it.
									Vec3D blockPos = blockPosition.add(0,1,0);
									
									// Friction by material: slime block 0.5, the three ice kinds
									// 0.98, and any material whose name contains STAIR or STEP
									// 0.6; other block materials add nothing.
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										// Checking contains before add keeps an equal entry, as
										// BlockNormal's equals defines it, from being added twice.
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										// The default branch matches on the material name text, so
										// it covers any material whose name contains these words
										// without listing them.
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								case DOWN:
									blockPos = blockPosition.add(0,-1,0);
										
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								case NORTH:
									blockPos = blockPosition.add(0,0,-1);
									
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								case SOUTH:
									blockPos = blockPosition.add(0,0,1);
									
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								case WEST:
									blockPos = blockPosition.add(-1,0,0);
									
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								case EAST:
									blockPos = blockPosition.add(1,0,0);
									
									switch(player.getItemInHand().getType()) {
									case SLIME_BLOCK:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.5F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.5F));
										}
									break;
									case ICE:
									case PACKED_ICE:
									case FROSTED_ICE:
										if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.98F))) {
											OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.98F));
										}
									break;
									default:
										if(player.getItemInHand().getType().name().contains("STAIR")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}else if(player.getItemInHand().getType().name().contains("STEP")) {
											if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, 0.6F))) {
												OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, 0.6F));
											}
										}
									break;
									}
								break;
								}
							}
						}
					}
					
					
					
					// The event carries the clicked position and face, not the predicted offset
					// position recorded above.
					C08PacketPlayerBlockPlacement c08PacketPlayerBlockPlacement = new C08PacketPlayerBlockPlacement(PacketDirection.SERVER,
					blockPosition, enumFacing, facingX,
					facingY, facingZ);
					OUtil.getInstance().callEvent(new PacketEvent(player, c08PacketPlayerBlockPlacement));
				}
				if(packet instanceof PacketPlayInHeldItemSlot) {
					PacketPlayInHeldItemSlot packetPlayInHeldItemSlot = (PacketPlayInHeldItemSlot) packet;
					C09PacketHeldItemChange c09PacketHeldItemChange = new C09PacketHeldItemChange(PacketDirection.SERVER, packetPlayInHeldItemSlot.a());
					OUtil.getInstance().callEvent(new PacketEvent(player, c09PacketHeldItemChange));
				}
				if(packet instanceof PacketPlayInSetCreativeSlot) {
					PacketPlayInSetCreativeSlot packetPlayInSetCreativeSlot = (PacketPlayInSetCreativeSlot) packet;
					// asBukkitCopy converts the NMS stack into a Bukkit ItemStack copy before it
					// goes into the wrapper.
					ItemStack itemStack = CraftItemStack.asBukkitCopy(packetPlayInSetCreativeSlot.getItemStack());
					C10PacketCreativeInventoryAction c10PacketCreativeInventoryAction = new C10PacketCreativeInventoryAction(PacketDirection.SERVER, packetPlayInSetCreativeSlot.a(), itemStack);
					OUtil.getInstance().callEvent(new PacketEvent(player, c10PacketCreativeInventoryAction));
				}
				if(packet instanceof PacketPlayInAbilities) {
					PacketPlayInAbilities packetPlayInAbilities = (PacketPlayInAbilities) packet;
					// The six ability values come from private fields a to f by reflection; a
					// missing or unreadable field gives false or 0f through the helpers rather
					// than failing the read.
					boolean isInvulnerable = getBoolean("a", packetPlayInAbilities);
					boolean isFlying = getBoolean("b", packetPlayInAbilities);
					boolean canFly = getBoolean("c", packetPlayInAbilities);
					boolean canInstantBuild = getBoolean("d", packetPlayInAbilities);
					float flySpeed = getFloat("e", packetPlayInAbilities);
					float walkSpeed = getFloat("f", packetPlayInAbilities);
					
					
					C13PacketPlayerAbilities c13PacketPlayerAbilities = new C13PacketPlayerAbilities(PacketDirection.SERVER, isInvulnerable,isFlying,canFly,canInstantBuild,flySpeed,walkSpeed);
					OUtil.getInstance().callEvent(new PacketEvent(player, c13PacketPlayerAbilities));
				}
				// Payloads on any plugin channel reach this branch; a() and b() go straight into
				// the wrapper.
				if(packet instanceof PacketPlayInCustomPayload) {
					PacketPlayInCustomPayload packetPlayInCustomPayload = (PacketPlayInCustomPayload) packet;
					C17PacketCustomPayload c17PacketCustomPayload = new C17PacketCustomPayload(PacketDirection.SERVER, packetPlayInCustomPayload.a(), packetPlayInCustomPayload.b());
					OUtil.getInstance().callEvent(new PacketEvent(player, c17PacketCustomPayload));
				}
			}
    
			// Runs for each outbound message passing this handler and mirrors the server's block
			// and chunk updates into the player's block list, so the list follows what the client
			// was sent.
			@Override
			public void write(ChannelHandlerContext channelHandlerContext, Object packet,
							  ChannelPromise channelPromise) throws Exception {
				// The write is passed on first, so this bookkeeping never alters what goes to the
				// client; it runs on the event loop after the packet has been handed onward.
				super.write(channelHandlerContext, packet, channelPromise);
				if (packet instanceof PacketPlayOutBlockChange) {
					PacketPlayOutBlockChange packetPlayOutBlockChange = (PacketPlayOutBlockChange) packet;
					// The block type comes from the packet's public block data; the position sits
					// in private field "a", and a failed read yields BlockPosition.ZERO, so the
					// entry would land at 0, 0, 0.
					Block nmsBlock = packetPlayOutBlockChange.block.getBlock();
					BlockPosition nmsBlockPos = getBlockPosition("a", packetPlayOutBlockChange);
					Vec3D blockPos = new Vec3D(nmsBlockPos.getX(), nmsBlockPos.getY(), nmsBlockPos.getZ());

					// The first matching test decides the entry type, so order matters: air, tall
					// plant, plant, web, then Lava and Water by getName, and otherwise a
					// BlockNormal carrying the NMS block's frictionFactor; BlockTallPlant is
					// tested before BlockPlant so the narrower class wins where both would match.
					if(nmsBlock instanceof net.minecraft.server.v1_8_R3.BlockAir) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockAir(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockAir(blockPos));
						}
					}else if(nmsBlock instanceof BlockTallPlant) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockTallGrass(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockTallGrass(blockPos));
						}
					}else if(nmsBlock instanceof BlockPlant) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockFlower(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockFlower(blockPos));
						}
					}else if(nmsBlock instanceof net.minecraft.server.v1_8_R3.BlockWeb) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockWeb(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockWeb(blockPos));
						}
					}else if(nmsBlock.getName().equals("Lava")) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockLava(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockLava(blockPos));
						}
					}else if(nmsBlock.getName().equals("Water")) {
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockWater(blockPos))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockWater(blockPos));
						}
					}else{
						// Any block not caught above is stored with its own frictionFactor, so
						// server-sent blocks keep the friction their NMS block declares.
						if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, nmsBlock.frictionFactor))) {
							OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, nmsBlock.frictionFactor));
						}
					}
				}
				if (packet instanceof PacketPlayOutMapChunk) {
					PacketPlayOutMapChunk packetPlayOutMapChunk = (PacketPlayOutMapChunk) packet;
					// Chunk coordinates come from int fields a and b and the chunk data from field
					// c; a failed coordinate read gives 0.
					int chunkX = getInt("a", packetPlayOutMapChunk);
					int chunkZ = getInt("b", packetPlayOutMapChunk);
					PacketPlayOutMapChunk.ChunkMap chunkMap = getChunkMap("c",packetPlayOutMapChunk);
					// The value in chunkMap.b decides between treating the packet as an unload or
					// a load.
					int dataSize = chunkMap.b;

					// An empty chunk map means the chunk is being unloaded
					if(dataSize == 0) {
						Chunk chunk = new Chunk(chunkX, chunkZ);
						// removeIf drops each recorded block whose getChunk equals this chunk, so
						// entries for a chunk the client no longer holds do not linger; Chunk's
						// equals decides the match.
						OUtil.getInstance().getDataPlayer(player).blocks.removeIf(b -> b.getChunk().equals(chunk));
					}else{
						// Non-empty chunk data only raises ChunkLoadEvent; no blocks are added to
						// the list from the chunk contents.
						ChunkLoadEvent chunkLoadEvent = new ChunkLoadEvent(chunkX, chunkZ);
						OUtil.getInstance().callEvent(chunkLoadEvent);
					}
				}
				if (packet instanceof PacketPlayOutMapChunkBulk) {
					PacketPlayOutMapChunkBulk packetPlayOutMapChunkBulk = (PacketPlayOutMapChunkBulk) packet;
					// The bulk packet holds parallel arrays: entry i of a, b and c describes one
					// chunk, and each entry goes through the same empty-or-load test as a single
					// chunk packet.
					int[] xPosition = getIntArray("a", packetPlayOutMapChunkBulk);
					int[] zPosition = getIntArray("b", packetPlayOutMapChunkBulk);
					PacketPlayOutMapChunk.ChunkMap[] chunkMaps = getChunkMapArray("c", packetPlayOutMapChunkBulk);
					// The loop length comes from the chunk map array, so an empty array from a
					// failed read means no chunk is handled.
					for(int i = 0; i < chunkMaps.length; i++) {
						PacketPlayOutMapChunk.ChunkMap chunkMap = chunkMaps[i];
						int dataSize = chunkMap.b;
						int chunkX = xPosition[i];
						int chunkZ = zPosition[i];
						
						if(dataSize == 0) {
									Chunk chunk = new Chunk(chunkX, chunkZ);
									OUtil.getInstance().getDataPlayer(player).blocks.removeIf(b -> b.getChunk().equals(chunk));
								}else{
									ChunkLoadEvent chunkLoadEvent = new ChunkLoadEvent(chunkX, chunkZ);
									OUtil.getInstance().callEvent(chunkLoadEvent);
								}
					}
				}
				
				if(packet instanceof PacketPlayOutMultiBlockChange) {
					PacketPlayOutMultiBlockChange packetPlayOutMultiBlockChange = (PacketPlayOutMultiBlockChange) packet;
					// Change entries come from private array field b; a failed read gives an empty
					// array and nothing is recorded.
					PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[] infoArray = getMultiBlockChangeInfoArray("b",packetPlayOutMultiBlockChange);
					
					for(PacketPlayOutMultiBlockChange.MultiBlockChangeInfo info : infoArray) {
						// Each entry's block data is read through c() and its position through
						// a(), then classified by the same rules and order as a single block
						// change.
						Block nmsBlock = info.c().getBlock();
						BlockPosition nmsBlockPos = info.a();
						Vec3D blockPos = new Vec3D(nmsBlockPos.getX(), nmsBlockPos.getY(), nmsBlockPos.getZ());

						if(nmsBlock instanceof net.minecraft.server.v1_8_R3.BlockAir) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockAir(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockAir(blockPos));
							}
						}else if(nmsBlock instanceof BlockTallPlant) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockTallGrass(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockTallGrass(blockPos));
							}
						}else if(nmsBlock instanceof BlockPlant) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockFlower(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockFlower(blockPos));
							}
						}else if(nmsBlock instanceof net.minecraft.server.v1_8_R3.BlockWeb) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new com.melrivo.block.type.BlockWeb(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new com.melrivo.block.type.BlockWeb(blockPos));
							}
						}else if(nmsBlock.getName().equals("Lava")) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockLava(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockLava(blockPos));
							}
						}else if(nmsBlock.getName().equals("Water")) {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockWater(blockPos))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockWater(blockPos));
							}
						}else {
							if(!OUtil.getInstance().getDataPlayer(player).blocks.contains(new BlockNormal(blockPos, nmsBlock.frictionFactor))) {
								OUtil.getInstance().getDataPlayer(player).blocks.add(new BlockNormal(blockPos, nmsBlock.frictionFactor));
							}
						}
					}
				}
			}
		};
		// The handler goes just before the server's "packet_handler" under the player's name:
		// inbound, it sees messages already turned into packet objects, and outbound, the server's
		// writes pass through it. removePlayer relies on that same name, and Netty refuses a
		// second handler whose name is already in the pipeline.
		final ChannelPipeline pipeline = ((CraftPlayer) player).getHandle().playerConnection.networkManager.channel
				.pipeline();
		pipeline.addBefore("packet_handler", player.getName(), channelDuplexHandler);
	}
	/**
	 * Reads a private int array field by name from the object's own class; getDeclaredField does
	 * not search superclasses. Any failure returns an empty array.
	 */
	public int[] getIntArray(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (int[]) field.get(classObj);
		} catch (Exception ignored) {
			return new int[0];
		}
	}
	/**
	 * Same lookup for a ChunkMap array field, with an empty array on failure.
	 */
	public PacketPlayOutMapChunk.ChunkMap[] getChunkMapArray(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (PacketPlayOutMapChunk.ChunkMap[]) field.get(classObj);
		} catch (Exception ignored) {
			return new PacketPlayOutMapChunk.ChunkMap[0];
		}
	}
	/**
	 * Same lookup for a single ChunkMap, returning a newly constructed ChunkMap if the field
	 * cannot be read.
	 */
	public PacketPlayOutMapChunk.ChunkMap getChunkMap(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (PacketPlayOutMapChunk.ChunkMap) field.get(classObj);
		} catch (Exception ignored) {
			return new PacketPlayOutMapChunk.ChunkMap();
		}
	}
	/**
	 * Same lookup for the multi-block change entries, empty on failure.
	 */
	public PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[] getMultiBlockChangeInfoArray(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[]) field.get(classObj);
		} catch (Exception ignored) {
			return new PacketPlayOutMultiBlockChange.MultiBlockChangeInfo[0];
		}
	}
	/**
	 * Same lookup for a BlockPosition, falling back to BlockPosition.ZERO.
	 */
	public BlockPosition getBlockPosition(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return (BlockPosition) field.get(classObj);
		} catch (Exception ignored) {
			return BlockPosition.ZERO;
		}
	}
	
	/**
	 * Reads a boolean field through Field.getBoolean; false on any failure, including a field of
	 * another type.
	 */
	public boolean getBoolean(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getBoolean(classObj);
		} catch (Exception ignored) {
			return false;
		}
	}
	/**
	 * Reads an int field; Field.getInt also accepts byte, short and char fields by widening, and 0
	 * comes back on failure.
	 */
	public int getInt(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getInt(classObj);
		} catch (Exception ignored) {
			return 0;
		}
	}
	/**
	 * Reads a double field, widening smaller numeric types; 0.0 on failure.
	 */
	public double getDouble(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getDouble(classObj);
		} catch (Exception ignored) {
			return 0.0;
		}
	}
	/**
	 * Reads a float field, widening smaller numeric types; 0f on failure.
	 */
	public float getFloat(String name, Object classObj) {
		try {
			Field field = classObj.getClass().getDeclaredField(name);
			field.setAccessible(true);
			return field.getFloat(classObj);
		} catch (Exception ignored) {
			return 0f;
		}
	}
}
