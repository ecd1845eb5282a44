/*
 * Bukkit plugin entry point: onEnable stores the instance, picks a server version from the server
 * class's package name, registers the matching packet listener and hooks a handler to the FML|HS
 * channel. callEvent then works as an event bus, passing each event to every global OListener and
 * then to per-player PlayerListener lists, which initializePlayer must create first.
 */
package com.melrivo;

import com.melrivo.block.Block;
import com.melrivo.data.DataPlayer;
import com.melrivo.enums.ServerVersion;
import com.melrivo.event.Event;
import com.melrivo.event.OListener;
import com.melrivo.event.PlayerListener;
import com.melrivo.event.events.ChunkLoadEvent;
import com.melrivo.event.events.ModEvent;
import com.melrivo.event.events.MoveEvent;
import com.melrivo.event.events.PacketEvent;
import com.melrivo.forge.ForgeHandler;
import com.melrivo.packet.PacketListener108;
import com.melrivo.packet.PacketListener112;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class OUtil extends JavaPlugin {
    /**
     * Set in onEnable and read by the static getters.
     */
    private static OUtil instance;

    public ForgeHandler forgeHandler;

    public ServerVersion serverVersion = ServerVersion.MC108;

    public ArrayList<OListener> listeners = new ArrayList<>();
    /**
     * A player has an entry from initializePlayer until removePlayerListeners.
     */
    public HashMap<Player,ArrayList<PlayerListener>> playerListeners = new HashMap<>();

    public static long temp = System.currentTimeMillis();

    public List<DataPlayer> dataPlayerList = new ArrayList<>();

    @Override
    public void onEnable() {
        sendConsole("Creating the plugin instance...");
        // Assigned first so getInstance already returns this plugin while the listeners below are
        // created.
        instance = this;

        sendConsole("Getting server version...");
        updateServerVersion();

        sendConsole("Registering packet listener with version " + serverVersion.name() + "...");
        switch (serverVersion) {
            case MC108:
                Bukkit.getPluginManager().registerEvents(new PacketListener108(), instance);
                break;
            case MC112:
                Bukkit.getPluginManager().registerEvents(new PacketListener112(), instance);
                break;
            default:
                break;
        }

        sendConsole("Registering forge handler...");
        forgeHandler = new ForgeHandler();
        // Incoming FML|HS messages go to forgeHandler; the outgoing registration lets the plugin
        // send on that channel too.
        Bukkit.getMessenger().registerIncomingPluginChannel(instance, "FML|HS", forgeHandler);
        Bukkit.getMessenger().registerOutgoingPluginChannel(instance, "FML|HS");

        sendConsole("Plugin loaded successfully...");
    }

    /**
     * For a player not in dataPlayerList this reads the blocks of a freshly built DataPlayer.
     */
    public List<Block> getBlocks(Player player) {
        return getDataPlayer(player).blocks;
    }

    @Override
    public void onDisable() {
    }

    public static String getColouredMessage(String message) {
        // Swaps each '&' for the section sign used by Minecraft formatting codes, so "&aHi"
        // becomes "§aHi".
        return message.replace('&', '§');
    }

    public void sendConsole(String message) {
        message = ("&8[&bOUtil&8] &7"+message).replace('&', '§');
        Bukkit.getConsoleSender().sendMessage(message);
    }

    public void addListener(OListener oListener) {
        // Listeners are called in the order added; adding one twice delivers each event to it
        // twice.
        listeners.add(oListener);
    }
    public void removeListener(OListener oListener) {
        listeners.remove(oListener);
    }

    public void initializePlayer(Player player) {
        // Replaces any existing list, discarding that player's earlier listeners.
        playerListeners.put(player, new ArrayList<>());
    }

    public void addPlayerListener(Player player, PlayerListener playerListener) {
        // Requires initializePlayer first, or get returns null and add throws
        // NullPointerException.
        playerListeners.get(player).add(playerListener);
    }

    public void removePlayerListeners(Player player) {
        playerListeners.remove(player);
    }

    public ArrayList<OListener> getListeners() {
        return listeners;
    }

    /**
     * Separate if checks mean an event matching several types is delivered once per type. Packet,
     * move and mod events reach only the named player's list, which must exist, while chunk loads
     * reach every player's listeners. Adding or removing listeners inside a callback can throw
     * ConcurrentModificationException, since the lists are iterated directly.
     */
    public void callEvent(Event e) {
        if(e instanceof PacketEvent) {
            for(OListener oListener:listeners) {
                oListener.onPacket((PacketEvent)e);
            }
            for(PlayerListener playerListener:playerListeners.get(((PacketEvent)e).getPlayer())) {
                playerListener.onPacket((PacketEvent)e);
            }
        }
        if(e instanceof ChunkLoadEvent) {
            for(OListener oListener:listeners) {
                oListener.onChunkLoad((ChunkLoadEvent)e);
            }
            for(Player player:playerListeners.keySet()) {
                for(PlayerListener playerListener:playerListeners.get(player)) {
                    playerListener.onChunkLoad((ChunkLoadEvent)e);
                }
            }
        }
        if(e instanceof MoveEvent) {
            for(OListener oListener:listeners) {
                oListener.onMove((MoveEvent)e);
            }
            for(PlayerListener playerListener:playerListeners.get(((MoveEvent)e).getPlayer())) {
                playerListener.onMove((MoveEvent)e);
            }
        }
        if(e instanceof ModEvent) {
            for(OListener oListener:listeners) {
                oListener.onMod((ModEvent)e);
            }
            for(PlayerListener playerListener:playerListeners.get(((ModEvent)e).getPlayer())) {
                playerListener.onMod((ModEvent)e);
            }
        }
    }
    public static OUtil getInstance() {
        return instance;
    }

    public void removeBlock(Player player, Location location) {
        // Only this player's client sees air here; the world keeps its real block.
        player.sendBlockChange(location, Material.AIR, location.getBlock().getData());
    }

    public void resetBlock(Player player, Location location) {
        // Resends the real type and data, undoing a fake change such as the one removeBlock sends.
        player.sendBlockChange(location, location.getBlock().getType(), location.getBlock().getData());
    }

    public void updateServerVersion() {
        serverVersion = ServerVersion.MC108;
        // Every other package name leaves serverVersion at MC108.
        if (Bukkit.getServer().getClass().getPackage().getName().contains("v1_12_R1")){
            serverVersion = ServerVersion.MC112;
        }

    }

    public static ServerVersion getServerVersion(){
        // Throws NullPointerException if called before onEnable sets instance.
        return instance.serverVersion;
    }

    /**
     * Matches players with == and returns the first hit; otherwise it returns a new DataPlayer
     * that this method does not add to the list.
     */
    public DataPlayer getDataPlayer(Player player) {
        for(DataPlayer data:dataPlayerList) {
            if(data.getPlayer() == player) return data;
        }
        return new DataPlayer(player);
    }
}
