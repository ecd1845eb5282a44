/*
 * Held-item packet storing a direction and a slot number, both returned as given; the slot value
 * is not range-checked.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C09PacketHeldItemChange extends Packet {

    int slot;

    public C09PacketHeldItemChange(PacketDirection direction, int slot) {
        super(direction);

        this.slot = slot;
    }

    public int getSlot() {
        return slot;
    }
}
