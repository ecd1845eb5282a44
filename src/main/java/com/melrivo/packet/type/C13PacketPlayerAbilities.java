/*
 * Holds a player-abilities packet's four flags and two speeds exactly as passed to the
 * constructor, behind one getter each. Nothing checks the values, so flying may be true while
 * allowFlying is false, and speeds may be negative.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C13PacketPlayerAbilities extends Packet {

    /**
     * Package-private, so other classes in com.melrivo.packet.type can also read these fields
     * directly.
     */
    boolean invulnerable;
    boolean flying;
    boolean allowFlying;
    boolean instantBuild;
    float flySpeed;
    float walkSpeed;

    public C13PacketPlayerAbilities(PacketDirection direction, boolean invulnerable, boolean flying, boolean allowFlying, boolean instantBuild, float flySpeed, float walkSpeed) {
        super(direction);

        this.invulnerable = invulnerable;
        this.flying = flying;
        this.allowFlying = allowFlying;
        this.instantBuild = instantBuild;
        this.flySpeed = flySpeed;
        this.walkSpeed = walkSpeed;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public boolean isFlying() {
        return flying;
    }

    public boolean isAllowFlying() {
        return allowFlying;
    }

    public boolean isInstantBuild() {
        return instantBuild;
    }

    public float getFlySpeed() {
        return flySpeed;
    }

    public float getWalkSpeed() {
        return walkSpeed;
    }
}
