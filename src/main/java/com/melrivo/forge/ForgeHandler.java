/*
 * Reads a Forge client's mod list from a plugin message and reports it as one ModEvent through
 * OUtil. Messages that are empty or whose first byte is not 2 are ignored. Otherwise the rest is
 * read as a VarInt count followed by that many pairs of length-prefixed UTF-8 strings, mod id then
 * version.
 */
package com.melrivo.forge;

import com.melrivo.OUtil;
import com.melrivo.event.events.ModEvent;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class ForgeHandler implements PluginMessageListener {
    // FML|HS discriminator of the client's mod list
    private static final byte MOD_LIST = 2;

    @Override
    public void onPluginMessageReceived(String channel, Player player, byte[] message) {
        if (message.length == 0 || message[0] != MOD_LIST) {
            return;
        }
        ByteBuf data = Unpooled.wrappedBuffer(message, 1, message.length - 1);
        Map<String, String> mods = new LinkedHashMap<>();
        int count = readVarInt(data);
        for (int i = 0; i < count; i++) {
            String modId = readString(data);
            // A repeated mod id keeps its first position in the map but takes the later version.
            mods.put(modId, readString(data));
        }
        OUtil.getInstance().callEvent(new ModEvent(player, new ModData(mods)));
    }

    // 7 bits a byte, lowest first; the top bit says another byte follows
    private int readVarInt(ByteBuf data) {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = data.readByte();
            // Example: bytes 0xAC 0x02 give 0x2C, then 2 shifted by 7, so 44 + 256 = 300.
            value |= (b & 0x7F) << shift;
            shift += 7;
        } while ((b & 0x80) != 0);
        return value;
    }

    private String readString(ByteBuf data) {
        return data.readCharSequence(readVarInt(data), StandardCharsets.UTF_8).toString();
    }
}
