/*
 * Entity-use packet that records the ID of the entity acted on, the kind of action and a hit
 * vector, alongside the direction kept by Packet. Getters return the fields exactly as they were
 * passed in.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.EntityUseAction;
import com.melrivo.enums.PacketDirection;
import com.melrivo.location.Vec3D;
import com.melrivo.packet.Packet;

public class C02PacketUseEntity extends Packet {

    int entityID;
    EntityUseAction action;
    Vec3D hitVec;

    /**
     * Stores every argument without validation, and keeps the caller's Vec3D reference rather than
     * a copy.
     */
    public C02PacketUseEntity(PacketDirection direction, int entityID, EntityUseAction action, Vec3D hitVec) {
        super(direction);
        this.entityID = entityID;
        this.action = action;
        this.hitVec = hitVec;
    }

    public int getEntityID() {
        return entityID;
    }

    public EntityUseAction getAction() {
        return action;
    }

    public Vec3D getHitVec() {
        return hitVec;
    }
}
