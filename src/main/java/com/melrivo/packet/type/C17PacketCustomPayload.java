/*
 * Custom-payload packet holding a channel name and a Netty ByteBuf. The read method returns a byte
 * array of the readable bytes, while getData returns the stored buffer itself.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

import io.netty.buffer.ByteBuf;

public class C17PacketCustomPayload extends Packet {

    String channel;
    ByteBuf data;

    public C17PacketCustomPayload(PacketDirection direction, String channel, ByteBuf data) {
        super(direction);

        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    // Reads the readable bytes from a copy, leaving the original buffer's reader index untouched
    public byte[] read() {
        ByteBuf buffer = data.copy();
        byte[] array = new byte[buffer.readableBytes()];
        buffer.readBytes(array);
        // Frees only the copy, after the array is filled; the stored buffer is not released here.
        buffer.release();

        return array;
    }

    public ByteBuf getData() {
        return data;
    }
}
