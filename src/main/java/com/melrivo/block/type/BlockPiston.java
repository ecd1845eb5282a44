/*
 * Solid, full unit-cube block with the default 0.6 slipperiness.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockPiston extends Block {
    public BlockPiston(Vec3D blockPosition) {
        super(blockPosition);
    }
}
