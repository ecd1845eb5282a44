/*
 * Unit-cube block that stays solid but is flagged as not full.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockLily extends Block {
    public BlockLily(Vec3D blockPosition) {
        super(blockPosition);
        this.fullBlock = false;
    }
}
