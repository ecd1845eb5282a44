// The example: plays the server's part around OUtil on the stand-in server (stubs/), for 1.8 or 1.12,
// with one listener that prints every event it gets, as a plug-in built on OUtil would.
import com.melrivo.OUtil;
import com.melrivo.event.OListener;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.Plugin;

public class OUtilExample {
    public static void main(String[] args) throws Exception {
        // Only an argument of exactly "1.12" picks the 1.12 server; no argument becomes "1.8", and
        // any other value, such as "1.9", is treated as legacy too.
        boolean legacy = !"1.12".equals(args.length > 0 ? args[0] : "1.8");
        // This must come first: the static Bukkit getters used below all read this server, so
        // without it getPluginManager would throw NullPointerException.
        Bukkit.setServer(legacy ? new org.bukkit.craftbukkit.v1_8_R3.CraftServer() : new org.bukkit.craftbukkit.v1_12_R1.CraftServer());
        Plugin plugin = Bukkit.getPluginManager().loadPlugin();
        Bukkit.getPluginManager().enablePlugin(plugin);
        // One listener whose callbacks each print a line, so the output shows which events the
        // steps below produce and in what order.
        OUtil.getInstance().addListener(new OListener() {
            public void onPacket(PacketEvent e) {
                System.out.println("PacketEvent: " + e.getPacket().getClass().getSimpleName() + " from " + e.getPlayer().getName());
            }
            public void onMod(ModEvent e) {
                System.out.println("ModEvent: " + e.getPlayer().getName() + " has " + e.getMods().getMods());
            }
            public void onMove(MoveEvent e) {
                System.out.println("MoveEvent: (" + e.getFrom().getX() + ", " + e.getFrom().getY() + ", " + e.getFrom().getZ() + ") to ("
                        + e.getTo().getX() + ", " + e.getTo().getY() + ", " + e.getTo().getZ() + ") yaw " + e.getTo().getYaw() + ", on ground " + e.isOnGround());
            }
            public void onChunkLoad(ChunkLoadEvent e) {
                System.out.println("ChunkLoadEvent: chunk " + e.x + ", " + e.z);
            }
        });

        Player player;
        EmbeddedChannel channel;
        // Both branches build a CraftPlayer named Steve in a fresh world for the chosen version
        // and take its connection's Netty channel, an EmbeddedChannel, so packets can be pushed
        // through its pipeline by hand.
        if (legacy) {
            org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer craftPlayer = new org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer("Steve", new org.bukkit.craftbukkit.v1_8_R3.CraftWorld());
            player = craftPlayer;
            channel = (EmbeddedChannel) craftPlayer.getHandle().playerConnection.networkManager.channel;
        } else {
            org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer craftPlayer = new org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer("Steve", new org.bukkit.craftbukkit.v1_12_R1.CraftWorld());
            player = craftPlayer;
            channel = (EmbeddedChannel) craftPlayer.getHandle().playerConnection.networkManager.channel;
        }
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        System.out.println("Steve joined; pipeline " + channel.pipeline().names());
        // Twenty scheduler ticks; each one runs the tasks due at or before the current tick, so a
        // task queued during the join with a delay of up to 20 has run by the end, and one with a
        // delay of 21 has not.
        for (int tick = 0; tick < 20; tick++) {
            Bukkit.getServer().getScheduler().tick();
        }
        // Counts the FML|HS messages the player has recorded so far; a channel that was never used
        // gives 0.
        System.out.println("FML|HS handshake messages sent to Steve: " + player.getPluginMessages("FML|HS").size());

        // writeInbound sends packets up the pipeline as if Steve sent them (chat, a position, a
        // look); writeAndFlush sends them down as if the server did (ice at 1, 64, 2 and the chunk
        // at 3, 4).
        if (legacy) {
            channel.writeInbound(new net.minecraft.server.v1_8_R3.PacketPlayInChat("hello"));
            channel.writeInbound(new net.minecraft.server.v1_8_R3.PacketPlayInFlying.PacketPlayInPosition(1.5, 65, 2.5, true));
            channel.writeInbound(new net.minecraft.server.v1_8_R3.PacketPlayInFlying.PacketPlayInLook(90F, 10F, false));
            channel.writeAndFlush(new net.minecraft.server.v1_8_R3.PacketPlayOutBlockChange(new net.minecraft.server.v1_8_R3.BlockPosition(1, 64, 2),
                    new net.minecraft.server.v1_8_R3.Block("ICE", 0.98F).getBlockData()));
            net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk.ChunkMap sections = new net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk.ChunkMap();
            sections.b = 1;
            channel.writeAndFlush(new net.minecraft.server.v1_8_R3.PacketPlayOutMapChunk(3, 4, sections));
        } else {
            channel.writeInbound(new net.minecraft.server.v1_12_R1.PacketPlayInChat("hello"));
            channel.writeInbound(new net.minecraft.server.v1_12_R1.PacketPlayInFlying.PacketPlayInPosition(1.5, 65, 2.5, true));
            channel.writeInbound(new net.minecraft.server.v1_12_R1.PacketPlayInFlying.PacketPlayInLook(90F, 10F, false));
            channel.writeAndFlush(new net.minecraft.server.v1_12_R1.PacketPlayOutBlockChange(new net.minecraft.server.v1_12_R1.BlockPosition(1, 64, 2),
                    new net.minecraft.server.v1_12_R1.Block("ICE", 0.98F).getBlockData()));
            channel.writeAndFlush(new net.minecraft.server.v1_12_R1.PacketPlayOutMapChunk(3, 4, 1));
        }
        System.out.println("Blocks in Steve's view: " + OUtil.getInstance().getBlocks(player).size());

        // a Forge client's mod list: discriminator 2, a VarInt count, then each mod id and version
        byte[] modList = Unpooled.buffer().writeByte(2).writeByte(2)
                .writeByte(3).writeBytes("FML".getBytes(StandardCharsets.UTF_8)).writeByte(6).writeBytes("8.0.99".getBytes(StandardCharsets.UTF_8))
                .writeByte(5).writeBytes("forge".getBytes(StandardCharsets.UTF_8)).writeByte(9).writeBytes("11.15.1.2".getBytes(StandardCharsets.UTF_8))
                .array();
        // These bytes are the FML|HS mod list that ForgeHandler parses: discriminator 2, count 2,
        // then FML 8.0.99 and forge 11.15.1.2. array() returns the whole backing array, which is
        // longer than what was written, but the parser stops after the two counted mods.
        Bukkit.getMessenger().dispatchIncomingMessage(player, "FML|HS", modList);

        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(player));
        // Runs the tasks queued on the embedded channel's event loop, so work handed to it during
        // the quit is done before the pipeline names are printed again.
        channel.runPendingTasks();
        System.out.println("Steve quit; pipeline " + channel.pipeline().names());
    }
}
