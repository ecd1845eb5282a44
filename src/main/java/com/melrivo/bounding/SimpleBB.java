/*
 * Boxes collide only when their ranges overlap on all three axes at once.
 */
package com.melrivo.bounding;

import com.melrivo.location.Vec3D;

public class SimpleBB extends BB {
    Vec3D min;
    Vec3D max;

    public SimpleBB(Vec3D min, Vec3D max) {
        this.min = min;
        this.max = max;
    }

    public boolean collided(SimpleBB bb) {
        return collidedX(bb) && collidedY(bb) && collidedZ(bb);
    }

    // each axis overlaps when the two ranges share more than their edge
    public boolean collidedX(SimpleBB bb) {
        // For this box spanning 0 to 1 and another spanning 1 to 2, 1 > 0 holds but 1 < 1 fails,
        // so boxes that only touch are apart.
        return bb.max.getX() > min.getX() && bb.min.getX() < max.getX();
    }

    public boolean collidedY(SimpleBB bb) {
        return bb.max.getY() > min.getY() && bb.min.getY() < max.getY();
    }

    public boolean collidedZ(SimpleBB bb) {
        return bb.max.getZ() > min.getZ() && bb.min.getZ() < max.getZ();
    }
}
