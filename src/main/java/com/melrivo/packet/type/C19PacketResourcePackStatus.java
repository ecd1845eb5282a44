/*
 * Resource-pack status packet that stores nothing except the direction passed to Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C19PacketResourcePackStatus extends Packet {
    public C19PacketResourcePackStatus(PacketDirection direction) {
        super(direction);
    }
}
