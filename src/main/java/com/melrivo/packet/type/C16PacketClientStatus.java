/*
 * Client-status packet wrapping a single ClientState value alongside the direction from Packet,
 * and getState returns that value unchanged.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.ClientState;
import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C16PacketClientStatus extends Packet {

    ClientState state;

    public C16PacketClientStatus(PacketDirection direction, ClientState state) {
        super(direction);

        this.state = state;
    }

    public ClientState getState() {
        return state;
    }
}
