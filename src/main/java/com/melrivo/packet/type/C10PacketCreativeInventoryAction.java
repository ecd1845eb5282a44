/*
 * Creative-inventory packet holding a slot ID and a Bukkit ItemStack, with the direction held by
 * Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

import org.bukkit.inventory.ItemStack;

public class C10PacketCreativeInventoryAction extends Packet {

    int slotId;
    /**
     * The caller's ItemStack reference is stored and returned as is, not copied.
     */
    ItemStack stack;

    public C10PacketCreativeInventoryAction(PacketDirection direction, int slotId, ItemStack stack) {
        super(direction);

        this.slotId = slotId;
        this.stack = stack;
    }

    public int getSlotId() {
        return slotId;
    }

    public ItemStack getStack() {
        return stack;
    }
}
