/*
 * Spectate packet with no fields beyond the direction stored by Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C18PacketSpectate extends Packet {
    public C18PacketSpectate(PacketDirection direction) {
        super(direction);
    }
}
