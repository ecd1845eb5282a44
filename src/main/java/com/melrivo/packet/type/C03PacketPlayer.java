/*
 * Movement packet family: the base carries only the on-ground flag, and three nested subclasses
 * fill in position, look, or both. Fields a subclass does not set keep their defaults, so getX on
 * a C05 look packet gives 0.0 and getYaw on a C04 position packet gives 0.0f. A reader must check
 * the subclass before trusting a value.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C03PacketPlayer extends Packet {

    /**
     * Package-private and not final so the nested subclasses can assign them after calling the
     * base constructor.
     */
    double x, y, z;
    float yaw, pitch;
    boolean onGround;

    public C03PacketPlayer(PacketDirection direction, boolean onGround) {
        super(direction);

        this.onGround = onGround;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public boolean isOnGround() {
        return onGround;
    }

    public static class C04PacketPlayerPosition extends C03PacketPlayer {
        public C04PacketPlayerPosition(PacketDirection direction, double x, double y, double z, boolean onGround) {
            super(direction, onGround);

            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    public static class C05PacketPlayerLook extends C03PacketPlayer {
        public C05PacketPlayerLook(PacketDirection direction, float yaw, float pitch, boolean onGround) {
            super(direction, onGround);

            this.yaw = yaw;
            this.pitch = pitch;
        }
    }

    public static class C06PacketPlayerPosLook extends C03PacketPlayer {
        public C06PacketPlayerPosLook(PacketDirection direction, double x, double y, double z, float yaw, float pitch, boolean onGround) {
            super(direction, onGround);

            this.x = x;
            this.y = y;
            this.z = z;
            this.yaw = yaw;
            this.pitch = pitch;
        }
    }
}
