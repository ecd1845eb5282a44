/*
 * Sign-update packet holding a block position and an array of text lines.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.Packet;

public class C12PacketUpdateSign extends Packet {

    Vec3D blockPosition;
    String[] lines;

    public C12PacketUpdateSign(PacketDirection direction, Vec3D blockPosition, String[] lines) {
        super(direction);

        this.blockPosition = blockPosition;
        // The array itself is stored and returned by getLines, so any holder that writes to it
        // changes this packet's lines.
        this.lines = lines;
    }

    public Vec3D getBlockPosition() {
        return blockPosition;
    }

    public String[] getLines() {
        return lines;
    }
}
