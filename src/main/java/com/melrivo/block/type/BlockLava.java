/*
 * Liquid block with a unit-cube box, marked neither solid nor a full block.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockLava extends Block{
    public BlockLava(Vec3D blockPosition) {
        super(blockPosition);
        this.liquid = true;
        this.solid = false;
        this.fullBlock = false;
    }
}
