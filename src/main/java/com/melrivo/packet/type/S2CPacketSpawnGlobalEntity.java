/*
 * Spawn-global-entity packet with no fields of its own, only the direction from Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class S2CPacketSpawnGlobalEntity extends Packet {
    public S2CPacketSpawnGlobalEntity(PacketDirection direction) {
        super(direction);
    }
}
