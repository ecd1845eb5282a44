/*
 * Enchant-item packet storing the window ID and the chosen button number, each returned unchanged,
 * plus the direction kept by Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C11PacketEnchantItem extends Packet {

    int windowID;
    int button;

    public C11PacketEnchantItem(PacketDirection direction, int windowID, int button) {
        super(direction);
        this.windowID = windowID;
        this.button = button;
    }

    public int getWindowID() {
        return windowID;
    }

    public int getButton() {
        return button;
    }

}
