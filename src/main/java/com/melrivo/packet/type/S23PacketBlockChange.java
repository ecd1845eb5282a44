/*
 * Block-change packet that may hold a Block along with its direction.
 */
package com.melrivo.packet.type;

import com.melrivo.block.Block;
import com.melrivo.enums.PacketDirection;
import com.melrivo.packet.Packet;

public class S23PacketBlockChange extends Packet {

    Block block;

    /**
     * The direction-only constructor leaves block null, so getBlock returns null for packets built
     * this way.
     */
    public S23PacketBlockChange(PacketDirection direction) {
        super(direction);
    }

    public S23PacketBlockChange(PacketDirection direction, Block block) {
        super(direction);

        this.block = block;
    }

    public Block getBlock() {
        return block;
    }

}
