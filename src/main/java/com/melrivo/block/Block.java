/*
 * Models one block for collision checks: a position, a SimpleBB or ComplexBB box, a slipperiness
 * value, and liquid, solid and full-block flags that subclasses adjust in their constructors. Box
 * access and collision both switch on the box's runtime type.
 */
package com.melrivo.block;

import com.melrivo.bounding.BB;
import com.melrivo.bounding.ComplexBB;
import com.melrivo.bounding.SimpleBB;
import com.melrivo.location.Vec3D;

import java.util.Objects;

public class Block {
    public Vec3D blockPosition;

    public BB boundingBox;

    /**
     * Set to 0.6 unless a constructor is given another value.
     */
    public float slipperiness;

    /**
     * Together these defaults describe a solid, non-liquid full cube.
     */
    public boolean liquid = false;

    public boolean solid = true;

    public boolean fullBlock = true;

    public Block(Vec3D blockPosition, BB boundingBox, float slipperiness) {
        this.blockPosition = blockPosition;
        this.boundingBox = boundingBox;
        this.slipperiness = slipperiness;
    }
    public Block(Vec3D blockPosition, BB boundingBox) {
        this.blockPosition = blockPosition;
        this.boundingBox = boundingBox;
        this.slipperiness = 0.6F;
    }
    public Block(Vec3D blockPosition, float slipperiness) {
        this.blockPosition = blockPosition;
        // The box runs from the position to the position plus 1.0 on each axis.
        this.boundingBox = new SimpleBB(blockPosition,blockPosition.add(1.0,1.0,1.0));
        this.slipperiness = slipperiness;
    }
    public Block(Vec3D blockPosition) {
        this.blockPosition = blockPosition;
        this.boundingBox = new SimpleBB(blockPosition,blockPosition.add(1.0,1.0,1.0));
        this.slipperiness = 0.6F;
    }

    public Chunk getChunk(){
        // floor keeps negative coordinates in the right chunk: x = -1 gives floor(-0.0625) = -1,
        // where a plain cast gives 0; x = 17 gives 1.
        return new Chunk((int)Math.floor(blockPosition.getX()/16.0),(int)Math.floor(blockPosition.getZ()/16.0));
    }

    /**
     * Any other BB subclass, or a null box, never collides.
     */
    public boolean collided(SimpleBB playerbb){
        if(boundingBox instanceof ComplexBB){
            return ((ComplexBB)boundingBox).collided(playerbb);
        } else if(boundingBox instanceof SimpleBB){
            return ((SimpleBB)boundingBox).collided(playerbb);
        }
        return false;
    }

    public BB getBoundingBox() {
        return boundingBox;
    }

    /**
     * A complex box yields its getbba result; other box types give null.
     */
    public SimpleBB getSimpleBoundingBox(){
        if(boundingBox instanceof SimpleBB){
            return (SimpleBB)boundingBox;
        } else if(boundingBox instanceof ComplexBB){
            return ((ComplexBB)boundingBox).getbba();
        }
        return null;
    }

    /**
     * Wraps a simple box by repeating it in all four parts, building a new wrapper on each call.
     */
    public ComplexBB getComplexBoundingBox(){
        if(boundingBox instanceof ComplexBB){
            return (ComplexBB)boundingBox;
        } else if(boundingBox instanceof SimpleBB){
            return new ComplexBB((SimpleBB) boundingBox, (SimpleBB) boundingBox, (SimpleBB) boundingBox, (SimpleBB) boundingBox);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        // Ignores the box and the flags; hashCode uses the same class, position and slipperiness,
        // so equal blocks hash alike.
        return o != null && o.getClass() == getClass() && ((Block) o).blockPosition.equals(blockPosition) && ((Block) o).slipperiness == slipperiness;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getClass(), blockPosition, slipperiness);
    }
}
