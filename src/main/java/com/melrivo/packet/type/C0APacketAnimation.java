/*
 * Animation packet that carries no data beyond the direction stored by Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C0APacketAnimation extends Packet {
    public C0APacketAnimation(PacketDirection direction) {
        super(direction);
    }
}
