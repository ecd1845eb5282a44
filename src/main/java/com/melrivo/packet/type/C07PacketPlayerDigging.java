/*
 * Digging packet carrying a block position, the face involved and the dig type. The constructor
 * passes the direction to Packet, then stores each value, which plain getters read back.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.EnumFacing;
import com.melrivo.enums.PacketDirection;
import com.melrivo.enums.PlayerDigType;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.Packet;

public class C07PacketPlayerDigging extends Packet {

    Vec3D blockPosition;
    EnumFacing enumFacing;
    PlayerDigType playerDigType;

    /**
     * No argument is checked, so a null position, face or type is stored and later returned as
     * null.
     */
    public C07PacketPlayerDigging(PacketDirection direction, Vec3D blockPosition, EnumFacing enumFacing, PlayerDigType playerDigType) {
        super(direction);
        this.blockPosition = blockPosition;
        this.enumFacing = enumFacing;
        this.playerDigType = playerDigType;
    }

    public Vec3D getBlockPosition() {
        return blockPosition;
    }

    public EnumFacing getEnumFacing() {
        return enumFacing;
    }

    public PlayerDigType getPlayerDigType() {
        return playerDigType;
    }

}
