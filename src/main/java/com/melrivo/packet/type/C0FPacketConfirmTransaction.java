/*
 * Transaction-confirm packet pairing a window ID with a short uid, both stored as given beside the
 * direction kept by Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C0FPacketConfirmTransaction extends Packet {

    int windowID;
    short uid;

    public C0FPacketConfirmTransaction(PacketDirection direction, int windowID, short uid) {
        super(direction);
        this.windowID = windowID;
        this.uid = uid;
    }

    public int getWindowID() {
        return windowID;
    }

    public short getUid() {
        return uid;
    }
}
