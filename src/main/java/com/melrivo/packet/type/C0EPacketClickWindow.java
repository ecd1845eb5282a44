/*
 * Window-click packet capturing the window and slot IDs, the button used, an action number, the
 * clicked Bukkit ItemStack and a mode. The constructor stores them after Packet records the
 * direction, and the getters hand each value back unchanged.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

import org.bukkit.inventory.ItemStack;

public class C0EPacketClickWindow extends Packet {

    int windowID;
    int slotID;
    int usedButton;
    short actionNumber;
    /**
     * Kept as the caller's reference, so changes made to that ItemStack elsewhere show through
     * getClickedItem.
     */
    ItemStack clickedItem;
    int mode;

    public C0EPacketClickWindow(PacketDirection direction, int windowID, int slotID, int usedButton,
                                short actionNumber, ItemStack clickedItem, int mode) {
        super(direction);

        this.windowID = windowID;
        this.slotID = slotID;
        this.usedButton = usedButton;
        this.actionNumber = actionNumber;
        this.clickedItem = clickedItem;
        this.mode = mode;
    }

    public int getWindowID() {
        return windowID;
    }

    public int getSlotID() {
        return slotID;
    }

    public int getUsedButton() {
        return usedButton;
    }

    public short getActionNumber() {
        return actionNumber;
    }

    public ItemStack getClickedItem() {
        return clickedItem;
    }

    public int getMode() {
        return mode;
    }
}
