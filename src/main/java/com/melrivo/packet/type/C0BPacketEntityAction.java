/*
 * Entity-action packet recording an entity ID, an EntityAction value and an extra integer, with
 * the direction kept by Packet. Getters return all three unchanged.
 */
package com.melrivo.packet.type;

import com.melrivo.enums.EntityAction;
import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class C0BPacketEntityAction extends Packet {

    int entityID;
    EntityAction entityAction;
    /**
     * Stored as given; this class gives it no meaning and checks no range.
     */
    int auxData;

    public C0BPacketEntityAction(PacketDirection direction, int entityID, EntityAction entityAction, int auxData) {
        super(direction);
        this.entityID = entityID;
        this.entityAction = entityAction;
        this.auxData = auxData;
    }

    public int getEntityID() {
        return entityID;
    }

    public EntityAction getEntityAction() {
        return entityAction;
    }

    public int getAuxData() {
        return auxData;
    }

}
