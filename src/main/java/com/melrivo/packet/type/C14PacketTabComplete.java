/*
 * Tab-complete packet pairing the typed message with a target block position, both stored as given
 * with the direction from Packet.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.Packet;

public class C14PacketTabComplete extends Packet {

    String message;
    /**
     * The constructor does not check this field, so it may be null.
     */
    Vec3D targetBlock;

    public C14PacketTabComplete(PacketDirection direction, String message, Vec3D targetBlock) {
        super(direction);
        this.message = message;
        this.targetBlock = targetBlock;
    }

    public String getMessage() {
        return message;
    }

    public Vec3D getTargetBlock() {
        return targetBlock;
    }

}
