/*
 * Plain solid full block with a unit-cube box and slipperiness 0.6.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockLeaf extends Block {
    public BlockLeaf(Vec3D blockPosition) {
        super(blockPosition);
    }
}
