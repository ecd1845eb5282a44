/*
 * Block-placement packet holding a block position, a face and three float facing components. The
 * constructor stores them after Packet records the direction, and each getter returns its value
 * unchanged.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.EnumFacing;
import com.melrivo.enums.PacketDirection;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.Packet;

public class C08PacketPlayerBlockPlacement extends Packet {

    Vec3D blockPosition;
    EnumFacing enumFacing;
    /**
     * Three separate float components rather than a Vec3D, each read through its own getter.
     */
    float facingX, facingY, facingZ;

    public C08PacketPlayerBlockPlacement(PacketDirection direction, Vec3D blockPosition, EnumFacing enumFacing, float facingX, float facingY, float facingZ) {
        super(direction);

        this.blockPosition = blockPosition;
        this.enumFacing = enumFacing;
        this.facingX = facingX;
        this.facingY = facingY;
        this.facingZ = facingZ;
    }

    public Vec3D getBlockPosition() {
        return blockPosition;
    }

    public EnumFacing getEnumFacing() {
        return enumFacing;
    }

    public float getFacingX() {
        return facingX;
    }

    public float getFacingY() {
        return facingY;
    }

    public float getFacingZ() {
        return facingZ;
    }
}
