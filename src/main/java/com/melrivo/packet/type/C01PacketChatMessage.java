/*
 * Chat packet that stores a direction, which it passes up to Packet, and the message text, which
 * getMsg returns as given.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C01PacketChatMessage extends Packet {

    String msg;

    public C01PacketChatMessage(PacketDirection direction, String msg) {
        super(direction);

        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
