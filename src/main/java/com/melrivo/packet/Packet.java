/*
 * Base packet type that stores only a travel direction, given to the constructor and returned
 * unchanged by getDirection.
 */
package com.melrivo.packet;

import com.melrivo.enums.PacketDirection;

public class Packet {

    PacketDirection direction;

    public Packet(PacketDirection direction) {
        this.direction = direction;
    }

    public PacketDirection getDirection() {
        return direction;
    }

}
