/*
 * Drives OUtil the way a server would for the tests. start installs a server and loads and enables
 * the plugin, join fires the join event, and channel reaches a player's embedded Netty channel.
 * record registers a Recorder whose live event list the tests then inspect. in and flights read
 * those lists: in feeds one client packet and returns the single packet event it caused, and
 * flights turns movement events into strings for comparison.
 */
package com.melrivo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.melrivo.event.Event;
import com.melrivo.event.OListener;
import com.melrivo.event.PlayerListener;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;
import com.melrivo.location.Loc;
import com.melrivo.packet.Packet;
import com.melrivo.packet.type.C03PacketPlayer;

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

    /**
     * Bukkit.setServer installs the given server globally before the plugin is loaded, so each
     * call to start replaces the server the previous test used.
     */
    public static OUtil start(Server server) throws ReflectiveOperationException {
        Bukkit.setServer(server);
        OUtil plugin = (OUtil) Bukkit.getPluginManager().loadPlugin();
        Bukkit.getPluginManager().enablePlugin(plugin);
        return plugin;
    }

    /**
     * Generic so the caller keeps the concrete player type, which lets a join be chained straight
     * into channel or record.
     */
    public static <P extends Player> P join(P player) {
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(player));
        return player;
    }

    /**
     * Both overloads follow the player's handle to its connection's network manager and cast that
     * channel to EmbeddedChannel, so tests can write packets in and out by hand; only the
     * CraftBukkit package differs.
     */
    public static EmbeddedChannel channel(org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer player) {
        return (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
    }

    public static EmbeddedChannel channel(org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer player) {
        return (EmbeddedChannel) player.getHandle().playerConnection.networkManager.channel;
    }

    // keeps every event it gets, as an OListener or as one player's PlayerListener
    static class Recorder extends PlayerListener implements OListener {
        /**
         * Filled in arrival order by every handler below; tests hold this same list and compare it
         * after acting.
         */
        final List<Event> events = new ArrayList<>();

        /**
         * A null player is passed when the recorder serves only as a global OListener.
         */
        Recorder(Player player) {
            super(player);
        }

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
    }

    /**
     * Registers a recorder for events sent to all listeners and returns its live list.
     */
    public static List<Event> record(OUtil plugin) {
        Recorder recorder = new Recorder(null);
        plugin.addListener(recorder);
        return recorder.events;
    }

    /**
     * Registers a recorder for the given player's events only, passing the same player to the
     * recorder and to addPlayerListener.
     */
    public static List<Event> record(OUtil plugin, Player player) {
        Recorder recorder = new Recorder(player);
        plugin.addPlayerListener(player, recorder);
        return recorder.events;
    }

    // the OUtil packet made from one client packet
    @SuppressWarnings("unchecked")
    public static <T extends Packet> T in(EmbeddedChannel channel, List<Event> events, Object packet) {
        // Clearing first and then requiring exactly one event makes the packet under test the only
        // thing the list can hold; the unchecked cast fails at the caller if the packet is of
        // another type.
        events.clear();
        channel.writeInbound(packet);
        assertEquals(1, events.size());
        return (T) ((PacketEvent) events.get(0)).getPacket();
    }

    // each OUtil flying packet, then its move
    public static List<String> flights(List<Event> events) {
        List<String> out = new ArrayList<>();
        for (Event e : events) {
            // Every event is taken to be either a packet event carrying a C03PacketPlayer or a
            // subclass of it, or a MoveEvent; any other event stops the loop with a
            // ClassCastException.
            if (e instanceof PacketEvent) {
                C03PacketPlayer p = (C03PacketPlayer) ((PacketEvent) e).getPacket();
                out.add(p.getClass().getSimpleName() + " " + at(new Loc(p.getX(), p.getY(), p.getZ(), p.getYaw(), p.getPitch())) + " " + p.isOnGround());
            } else {
                MoveEvent m = (MoveEvent) e;
                out.add(at(m.getFrom()) + " -> " + at(m.getTo()) + " " + m.isOnGround());
            }
        }
        return out;
    }

    /**
     * Joins the five values with spaces, so doubles print as in 1.0 2.0 3.0 0.0 0.0.
     */
    private static String at(Loc l) {
        return l.getX() + " " + l.getY() + " " + l.getZ() + " " + l.getYaw() + " " + l.getPitch();
    }
}
