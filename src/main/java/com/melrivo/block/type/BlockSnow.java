/*
 * Uses a caller-supplied bounding box, stays solid, and clears the full-block flag.
 */
package com.melrivo.block.type;

import com.melrivo.block.Block;
import com.melrivo.bounding.BB;
import com.melrivo.location.Vec3D;

public class BlockSnow extends Block {
    public BlockSnow(Vec3D blockPosition, BB boundingBox) {
        super(blockPosition, boundingBox);
        this.fullBlock = false;
    }
}
