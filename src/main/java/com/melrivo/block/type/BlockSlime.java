/*
 * Solid, full unit-cube block with slipperiness 0.5 instead of 0.6.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockSlime extends Block {
    public BlockSlime(Vec3D blockPosition) {
        super(blockPosition, 0.5f);
    }
}
