/*
 * Holds a client's steering input exactly as passed to the constructor: strafe and forward amounts
 * plus jump and sneak flags, with one getter each and no range checks.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C0CPacketInput extends Packet {

    float strafe;
    float forward;
    boolean jump;
    boolean sneak;

    public C0CPacketInput(PacketDirection direction, float strafe, float forward, boolean jump, boolean sneak) {
        super(direction);

        this.strafe = strafe;
        this.forward = forward;
        this.jump = jump;
        this.sneak = sneak;
    }

    public float getStrafe() {
        return strafe;
    }

    public float getForward() {
        return forward;
    }

    public boolean isJump() {
        return jump;
    }

    public boolean isSneak() {
        return sneak;
    }
}
