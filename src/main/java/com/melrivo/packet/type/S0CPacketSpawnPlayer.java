/*
 * Spawn-player packet carrying only its direction; it stores no spawn details.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class S0CPacketSpawnPlayer extends Packet {
    public S0CPacketSpawnPlayer(PacketDirection direction) {
        super(direction);
    }
}
