/*
 * Unit-cube block with the default slipperiness, marked neither solid nor a full block.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockAir extends Block {
    public BlockAir(Vec3D blockPosition) {
        super(blockPosition);
        this.fullBlock = false;
        this.solid = false;
    }
}
