/*
 * Unit-cube block with the default slipperiness, flagged as neither solid nor full.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.location.Vec3D;

public class BlockBanner extends Block {
    public BlockBanner(Vec3D blockPosition) {
        super(blockPosition);
        this.fullBlock = false;
        this.solid = false;
    }
}
