// Stand-in for the Spigot server (stubs/): not the Bukkit API, only what OUtil, its example and tests call.
package org.bukkit.plugin.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Map<String, Map<Plugin, PluginMessageListener>> incoming = new HashMap<>();
    private final Map<String, Set<Plugin>> outgoing = new HashMap<>();

    /**
     * Keyed by plugin, so a second listener replaces the first; Bukkit keeps both and checks
     * channel names.
     */
    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, c -> new LinkedHashMap<>()).put(plugin, listener);
    }

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.computeIfAbsent(channel, c -> new HashSet<>()).add(plugin);
    }

    public boolean isIncomingChannelRegistered(Plugin plugin, String channel) {
        return incoming.getOrDefault(channel, Collections.emptyMap()).containsKey(plugin);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.getOrDefault(channel, Collections.emptySet()).contains(plugin);
    }

    // a message a client sent on a channel reaches every listener registered on it
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        incoming.getOrDefault(channel, Collections.emptyMap()).values()
                .forEach(listener -> listener.onPluginMessageReceived(channel, source, message));
    }
}
