/*
 * Checks how the plugin turns FML|HS plugin messages into ModEvents. A mod list from one player
 * gives exactly one event, seen by the global recorder and that player's recorder only, with the
 * mods in the order sent, while other handshake messages give none. Before each test a new server
 * is started, a global recorder added, and two players joined, each with a recorder of their own.
 */
package com.melrivo.forge;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivo.OUtil;
import com.melrivo.TestServer;
import com.melrivo.event.Event;
import com.melrivo.event.events.ModEvent;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_8_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_8_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ForgeHandlerTest {
    OUtil plugin;
    List<Event> events;
    /**
     * JUnit makes a new instance for each test method, so these players are new objects every time
     * joinTwoPlayers runs.
     */
    Player steve = new CraftPlayer("Steve", new CraftWorld());
    Player alex = new CraftPlayer("Alex", new CraftWorld());
    List<Event> stevesMods;
    List<Event> alexsMods;

    @BeforeEach
    void joinTwoPlayers() throws Exception {
        plugin = TestServer.start(new org.bukkit.craftbukkit.v1_8_R3.CraftServer());
        events = TestServer.record(plugin);
        stevesMods = TestServer.record(plugin, TestServer.join(steve));
        alexsMods = TestServer.record(plugin, TestServer.join(alex));
    }

    /**
     * Writes the UTF-8 byte count as a VarInt, seven bits per byte from the low end with the top
     * bit set on every byte but the last, then the bytes. For 140 that gives 140 & 0x7F | 0x80 =
     * 0x8C, then 1. An empty string writes a single 0.
     */
    static void writeString(ByteArrayOutputStream out, String s) {
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        for (int n = bytes.length; ; n >>>= 7) {
            if (n < 0x80) {
                out.write(n);
                break;
            }
            out.write(n & 0x7F | 0x80);
        }
        out.write(bytes, 0, bytes.length);
    }

    // 70 two-byte characters: 140 bytes, so the length takes two VarInt bytes
    @Test
    void aModListGivesOneModEventWithTheModsInOrder() {
        String longId = String.join("", Collections.nCopies(70, "\u00e9"));
        ByteArrayOutputStream message = new ByteArrayOutputStream();
        // The leading 2 is the form this test expects to yield a ModEvent, and the 3 matches the
        // three id and version pairs that follow.
        message.write(2);
        message.write(3);
        for (String s : new String[] {"mcp", "9.18", longId, "1.0", "FML", "8.0.99.99"}) {
            writeString(message, s);
        }
        Bukkit.getMessenger().dispatchIncomingMessage(steve, "FML|HS", message.toByteArray());

        assertEquals(1, events.size());
        ModEvent event = (ModEvent) events.get(0);
        assertSame(steve, event.getPlayer());
        Map<String, String> mods = event.getMods().getMods();
        // Keys and values are compared as ordered lists, so the map must keep the order the pairs
        // were written in, the long id included.
        assertEquals(Arrays.asList("mcp", longId, "FML"), new ArrayList<>(mods.keySet()));
        assertEquals(Arrays.asList("9.18", "1.0", "8.0.99.99"), new ArrayList<>(mods.values()));
        assertEquals(Arrays.asList(event), stevesMods);
        assertTrue(alexsMods.isEmpty());
    }

    @Test
    void otherHandshakeMessagesGiveNoEvent() {
        // A different leading byte, a two-byte message starting with 0 and an empty message all
        // give no event.
        for (byte[] message : new byte[][] {{-1, 2}, {0, 2}, {}}) {
            Bukkit.getMessenger().dispatchIncomingMessage(steve, "FML|HS", message);
        }
        assertTrue(events.isEmpty());
        assertTrue(stevesMods.isEmpty());
    }
}
