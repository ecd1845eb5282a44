/*
 * A flowing water block, built from a position and bounding box and flagged as liquid, not solid
 * and not a full block.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.bounding.BB;
import com.melrivo.location.Vec3D;

public class BlockWaterFlowing extends Block {
    public BlockWaterFlowing(Vec3D blockPosition, BB boundingBox) {
        super(blockPosition, boundingBox);
        this.liquid = true;
        this.solid = false;
        this.fullBlock = false;
    }
}
