// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

// Each version's CraftPlayer extends it. It keeps what the server sends it, for the example and tests to read.
public class Player {
    private final String name;
    private final World world;
    private ItemStack itemInHand;
    private final Map<String, List<byte[]>> pluginMessages = new HashMap<>();
    private final Map<Location, Material> blockChanges = new HashMap<>();

    public Player(String name, World world) {
        this.name = name;
        this.world = world;
    }

    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack itemInHand) {
        this.itemInHand = itemInHand;
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        pluginMessages.computeIfAbsent(channel, c -> new ArrayList<>()).add(message);
    }

    public List<byte[]> getPluginMessages(String channel) {
        return pluginMessages.getOrDefault(channel, new ArrayList<>());
    }

    public void sendBlockChange(Location location, Material material, byte data) {
        blockChanges.put(location, material);
    }

    // the block this player was last sent at a location, or null
    public Material getBlockChange(Location location) {
        return blockChanges.get(location);
    }
}
