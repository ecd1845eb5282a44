/*
 * Spawn-object packet holding just the direction, with no object data kept.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class S0EPacketSpawnObject extends Packet {
    public S0EPacketSpawnObject(PacketDirection direction) {
        super(direction);
    }
}
