package com.melrivo;

import com.melrivo.event.Event;
import com.melrivo.event.OListener;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;

import io.netty.channel.embedded.EmbeddedChannel;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;

// Test helper: starts OUtil on a stand-in server as the server does, joins players, records events.
public final class TestServer {
    private TestServer() {
    }

    public static OUtil start(Server server) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        OUtil plugin = (OUtil) Bukkit.getPluginManager().loadPlugin();
        Bukkit.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    public static <P extends Player> P join(P player) {
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public static EmbeddedChannel channel(org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer player) {
        return (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
    }

    public static EmbeddedChannel channel(org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer player) {
        return (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
    }

    // an OListener that keeps every event it gets
    public static List<Event> record(OUtil plugin) {
        List<Event> events = new ArrayList<>();
        plugin.addListener(new OListener() {
            public void onPacket(PacketEvent e) {
                events.add(e);
            }
            public void onMod(ModEvent e) {
                events.add(e);
            }
            public void onMove(MoveEvent e) {
                events.add(e);
            }
            public void onChunkLoad(ChunkLoadEvent e) {
                events.add(e);
            }
        });
        return events;
    }
}
