package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

import org.bukkit.inventory.ItemStack;

public class C12PacketUpdateSign extends Packet {

    int slotID;
    ItemStack stack;

    public C12PacketUpdateSign(PacketDirection direction, int slotID, ItemStack stack) {
        super(direction);

        this.slotID = slotID;
        this.stack = stack;
    }

    public int getSlotID() {
        return slotID;
    }

    public ItemStack getStack() {
        return stack;
    }
}
