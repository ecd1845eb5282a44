/*
 * Default block: solid, full, unit-cube box, slipperiness 0.6.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockTNT extends Block {
    public BlockTNT(Vec3D blockPosition) {
        super(blockPosition);
    }
}
