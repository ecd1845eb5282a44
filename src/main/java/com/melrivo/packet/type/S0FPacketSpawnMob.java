/*
 * Spawn-mob packet whose only state is the direction held by Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class S0FPacketSpawnMob extends Packet {
    public S0FPacketSpawnMob(PacketDirection direction) {
        super(direction);
    }
}
