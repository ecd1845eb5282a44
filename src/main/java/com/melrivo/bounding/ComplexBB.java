/*
 * A hitbox made of exactly four SimpleBB parts, which counts as hit when any one part is hit. Each
 * collision test asks the parts in the order a, b, c, d and stops at the first true result. All
 * four parts must be non-null, because a null part throws once the scan reaches it.
 */
package com.melrivo.bounding;

public class ComplexBB extends BB {
    SimpleBB bba;
    SimpleBB bbb;
    SimpleBB bbc;
    SimpleBB bbd;

    public ComplexBB(SimpleBB a, SimpleBB b, SimpleBB c, SimpleBB d) {
        bba = a;
        bbb = b;
        bbc = c;
        bbd = d;
    }

    public boolean collided(SimpleBB bb) {
        return bba.collided(bb) || bbb.collided(bb) || bbc.collided(bb) || bbd.collided(bb);
    }

    /**
     * Each axis is tested on its own, so true from collidedX and true from collidedY may come from
     * two different parts.
     */
    public boolean collidedX(SimpleBB bb) {
        return
                bba.collidedX(bb) || bbb.collidedX(bb) || bbc.collidedX(bb) || bbd.collidedX(bb);
    }

    public boolean collidedY(SimpleBB bb) {
        return
                bba.collidedY(bb) || bbb.collidedY(bb) || bbc.collidedY(bb) || bbd.collidedY(bb);
    }

    public boolean collidedZ(SimpleBB bb) {
        return
                bba.collidedZ(bb) || bbb.collidedZ(bb) || bbc.collidedZ(bb) || bbd.collidedZ(bb);
    }

    public SimpleBB getbba() {
        return bba;
    }
    public SimpleBB getbbb() {
        return bbb;
    }
    public SimpleBB getbbc() {
        return bbc;
    }
    public SimpleBB getbbd() {
        return bbd;
    }
}
