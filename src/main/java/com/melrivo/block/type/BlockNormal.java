/*
 * Solid, full unit-cube block whose slipperiness is set by the caller.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockNormal extends Block {
    public BlockNormal(Vec3D blockPosition, float slipperiness) {
        super(blockPosition, slipperiness);
    }
}
