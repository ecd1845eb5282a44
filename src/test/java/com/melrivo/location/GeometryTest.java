/*
 * Checks location and block geometry on plain numbers: distances and offsets on Loc, ray traces
 * from an eye position toward a target, and point-in-box checks. It also covers block collisions
 * against simple and four-part boxes, which simple and complex box each block gives, chunk
 * coordinates, and the flags of each block type. box and hits build the boxes the checks use.
 */
package com.melrivo.location;

import static org.junit.jupiter.api.Assertions.*;

import com.melrivo.block.Block;
import com.melrivo.block.Chunk;
import com.melrivo.block.type.BlockAir;
import com.melrivo.block.type.BlockStair;
import com.melrivo.block.type.BlockWater;
import com.melrivo.bounding.BB;
import com.melrivo.bounding.ComplexBB;
import com.melrivo.bounding.SimpleBB;

import org.junit.jupiter.api.Test;

class GeometryTest {
    static SimpleBB box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new SimpleBB(new Vec3D(x1, y1, z1), new Vec3D(x2, y2, z2));
    }

    // a player standing at loc, as the ray's target
    static boolean hits(Vec3D point, Loc target, double half) {
        // The box spans half either way on x and z and from the target's feet to 1.8 above them,
        // and the traced point counts as a hit when it falls inside.
        return new Loc(point).inBoundingBox(new Vec3D(target.x - half, target.y, target.z - half),
                new Vec3D(target.x + half, target.y + 1.8, target.z + half));
    }

    @Test
    void distancesAndAdd() {
        Loc from = new Loc(1, 2, 3, 10, 20);
        Loc to = new Loc(4, 14, 7, 0, 0);
        // From (1,2,3) to (4,14,7) the deltas are 3, 12 and 4, so dist is sqrt(9+144+16) = 13.
        // hdist uses only x and z for sqrt(9+16) = 5, and vdist is the 12 on y.
        assertEquals(13, from.dist(to));
        assertEquals(13, from.dist(new Vec3D(4, 14, 7)));
        assertEquals(5, from.hdist(to));
        assertEquals(12, from.vdist(to));
        // add with three values shifts only the position and keeps yaw and pitch; with five it
        // adds to those too, so 10+5 and 20-5 both give 15.
        Loc moved = from.add(1, 2, 3);
        assertArrayEquals(new double[] {2, 4, 6, 10, 20}, new double[] {moved.x, moved.y, moved.z, moved.yaw, moved.pitch});
        Loc turned = from.add(1, 2, 3, 5, -5);
        assertArrayEquals(new double[] {2, 4, 6, 15, 15}, new double[] {turned.x, turned.y, turned.z, turned.yaw, turned.pitch});
    }

    // yaw 0 looks along +z from eye height 1.53
    @Test
    void raytraceHitsATargetInFrontWithinFiveBlocksAndMissesOneBehind() {
        Loc eye = new Loc(10, 64, 10, 0, 0);
        Loc front = new Loc(10, 64, 13, 0, 0);
        // A target 3 blocks straight ahead is hit. The test expects a zero vector for a target
        // behind, one 6.5 blocks away, and one 0.7 to the side, past the 0.6 half width. It
        // expects the eye's own position when the target stands about where the eye is.
        assertTrue(hits(eye.raytrace(front), front, 0.6));
        assertEquals(new Vec3D(0, 0, 0), eye.raytrace(new Loc(10, 64, 7, 0, 0)));
        assertEquals(new Vec3D(0, 0, 0), eye.raytrace(new Loc(10, 64, 16.5, 0, 0)));
        assertEquals(new Vec3D(0, 0, 0), eye.raytrace(new Loc(10.7, 64, 13, 0, 0)));
        assertEquals(new Vec3D(10, 64, 10), eye.raytrace(new Loc(10.3, 64, 10.3, 0, 0)));
    }

    @Test
    void raytraceRoughReachesSevenBlocksWithAWiderBox() {
        Loc eye = new Loc(10, 64, 10, 0, 0);
        Loc far = new Loc(10, 64, 16.5, 0, 0);
        Loc aside = new Loc(10.7, 64, 13, 0, 0);
        // With the 0.8 half width, both the 6.5-block target and the one 0.7 aside are hit. A
        // target behind still gives zero, and one only 0.7 off on both x and z gives the eye's own
        // position.
        assertTrue(hits(eye.raytraceRough(far), far, 0.8));
        assertTrue(hits(eye.raytraceRough(aside), aside, 0.8));
        assertEquals(new Vec3D(0, 0, 0), eye.raytraceRough(new Loc(10, 64, 7, 0, 0)));
        assertEquals(new Vec3D(10, 64, 10), eye.raytraceRough(new Loc(10.7, 64, 10.7, 0, 0)));
    }

    @Test
    void inBoundingBoxIncludesTheEdges() {
        Vec3D min = new Vec3D(0, 0, 0);
        Vec3D max = new Vec3D(1, 1, 1);
        // The max face counts as inside, here x equal to 1, while y just above 1 does not.
        assertTrue(new Loc(1, 0, 0.5, 0, 0).inBoundingBox(min, max));
        assertFalse(new Loc(1, 1.01, 1, 0, 0).inBoundingBox(min, max));
        // The three-argument form checks the point it is given, not the Loc itself, with the same
        // inclusive edges.
        assertTrue(new Loc().inBoundingBox(new Vec3D(0, 1, 0.5), min, max));
        assertFalse(new Loc().inBoundingBox(new Vec3D(0.5, 0.5, -0.01), min, max));
    }

    @Test
    void collidedNeedsAnOverlapOnEveryAxisNotJustAnEdge() {
        Block stone = new Block(new Vec3D(0, 0, 0));
        // Stone fills the unit cube at its position. Half overlap on all three axes collides, but
        // sharing a face on x, an edge on x and y, or overlapping on x and y while apart on z does
        // not.
        assertTrue(stone.collided(box(0.5, 0.5, 0.5, 1.5, 1.5, 1.5)));
        assertFalse(stone.collided(box(-1, 0, 0, 0, 1, 1)));
        assertFalse(stone.collided(box(1, 1, 0, 2, 2, 1)));
        assertFalse(stone.collided(box(0.2, 0.2, 1.5, 0.8, 0.8, 2)));
    }

    @Test
    void collidedWithAComplexBoxChecksEachOfItsParts() {
        SimpleBB far = box(5, 5, 5, 6, 6, 6);
        SimpleBB slab = box(0, 0, 0, 1, 0.5, 1);
        // The slab goes into each of the four slots in turn, with the others far off, so a hit
        // each time shows every part is checked. A box resting on the slab's top face only touches
        // it and does not collide.
        for (int i = 0; i < 4; i++) {
            SimpleBB[] parts = {far, far, far, far};
            parts[i] = slab;
            Block block = new BlockStair(new Vec3D(0, 0, 0), new ComplexBB(parts[0], parts[1], parts[2], parts[3]));
            assertTrue(block.collided(box(0.2, 0.2, 0.2, 0.8, 0.8, 0.8)), "part " + i);
            assertFalse(block.collided(box(0.2, 0.5, 0.2, 0.8, 1, 0.8)), "part " + i);
        }
        // A block with a bare BB collides with nothing here, not even a box inside its cell.
        assertFalse(new Block(new Vec3D(0, 0, 0), new BB()).collided(slab));
        // over the slab and in front of the back half: each part overlaps on two axes only
        SimpleBB back = box(0, 0.5, 0.5, 1, 1, 1);
        assertFalse(new BlockStair(new Vec3D(0, 0, 0), new ComplexBB(slab, back, back, back)).collided(box(0.2, 0.6, 0.1, 0.8, 0.9, 0.4)));
    }

    @Test
    void simpleAndComplexBoundingBoxesOfBothKinds() {
        SimpleBB a = box(0, 0, 0, 1, 0.5, 1);
        SimpleBB b = box(0, 0.5, 0.5, 1, 1, 1);
        ComplexBB complex = new ComplexBB(a, b, b, b);
        Block stair = new BlockStair(new Vec3D(0, 0, 0), complex);
        // A stair gives back its complex box as is, and that box's first part as the simple box.
        assertSame(complex, stair.getComplexBoundingBox());
        assertSame(a, stair.getSimpleBoundingBox());

        Block slab = new Block(new Vec3D(0, 0, 0), a);
        assertSame(a, slab.getSimpleBoundingBox());
        // A block made with a simple box gets a complex box that repeats that box in all four
        // slots.
        ComplexBB wrapped = slab.getComplexBoundingBox();
        assertArrayEquals(new SimpleBB[] {a, a, a, a}, new SimpleBB[] {wrapped.getbba(), wrapped.getbbb(), wrapped.getbbc(), wrapped.getbbd()});

        Block plain = new Block(new Vec3D(0, 0, 0), new BB());
        // A bare BB gives neither kind of box.
        assertNull(plain.getSimpleBoundingBox());
        assertNull(plain.getComplexBoundingBox());
    }

    @Test
    void getChunkFloorsNegativeCoordinates() {
        // Chunk coordinates floor the block position divided by 16: x -1 goes to -1 and z 16 to 1,
        // while x -17 goes to -2, since -17/16 is about -1.06, and z 15 to 0.
        assertEquals(new Chunk(-1, 1), new Block(new Vec3D(-1, 64, 16)).getChunk());
        assertEquals(new Chunk(-2, 0), new Block(new Vec3D(-17, 64, 15)).getChunk());
    }

    @Test
    void blockTypeFlags() {
        Vec3D at = new Vec3D(0, 0, 0);
        Block stone = new Block(at);
        // A plain Block is solid and full, air is none of the three, water is liquid but not
        // solid, and a stair is solid but not full.
        assertTrue(stone.solid && stone.fullBlock && !stone.liquid);
        Block air = new BlockAir(at);
        assertFalse(air.solid || air.fullBlock || air.liquid);
        Block water = new BlockWater(at);
        assertTrue(water.liquid && !water.solid);
        Block stair = new BlockStair(at, new BB());
        assertTrue(stair.solid && !stair.fullBlock);
    }
}
