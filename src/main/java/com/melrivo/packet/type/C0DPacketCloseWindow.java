/*
 * Close-window packet that keeps a direction and the ID of the window, and getWindowID returns
 * that ID unchanged.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C0DPacketCloseWindow extends Packet {

    int windowID;

    public C0DPacketCloseWindow(PacketDirection direction, int windowID) {
        super(direction);

        this.windowID = windowID;
    }

    public int getWindowID() {
        return windowID;
    }
}
