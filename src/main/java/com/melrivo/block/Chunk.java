/*
 * Identifies a chunk by the block coordinates of its corner, so chunk (-1, 2) stores (-16, 32);
 * equality and hashing use only that position.
 */
package com.melrivo.block;

import com.melrivo.location.Vec2D;

public class Chunk {
    Vec2D position;
    public Chunk(int x, int z){
        position = new Vec2D(x*16,z*16);
    }

    public Vec2D getPosition() {
        return position;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Chunk && ((Chunk) o).position.equals(position);
    }

    @Override
    public int hashCode() {
        return position.hashCode();
    }
}
