/*
 * A position with yaw and pitch that never changes: every field is final, and add returns a new
 * Loc. Besides distance helpers, it casts a look ray from 1.53 above this position toward a
 * target. The target's box is taken as 1.2 wide and 1.8 tall around the target's feet, or 1.6 wide
 * in the rough variant. The ray returns the first point it finds inside that box.
 */
package com.melrivo.location;

import org.bukkit.Location;

public class Loc {
    final double x;
    final double y;
    final double z;
    final float yaw;
    final float pitch;
    /**
     * Every coordinate and angle is zero.
     */
    public Loc() {
        this.x = 0;
        this.y = 0;
        this.z = 0;
        this.yaw = 0;
        this.pitch = 0;
    }
    /**
     * Yaw and pitch are set to zero, which the raytrace formulas treat as facing +z.
     */
    public Loc(Vec3D vec) {
        this.x = vec.getX();
        this.y = vec.getY();
        this.z = vec.getZ();
        this.yaw = 0;
        this.pitch = 0;
    }
    public Loc(Location loc) {
        this.x = loc.getX();
        this.y = loc.getY();
        this.z = loc.getZ();
        this.yaw = loc.getYaw();
        this.pitch = loc.getPitch();
    }

    public Loc(double x, double y, double z, float yaw, float pitch) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public double getX() {
        return x;
    }
    public double getY() {
        return y;
    }
    public double getZ() {
        return z;
    }
    public float getYaw() {
        return yaw;
    }
    public float getPitch() {
        return pitch;
    }

    /**
     * Keeps this location's yaw and pitch unchanged.
     */
    public Loc add(double x, double y, double z) {
        return new Loc(this.x + x, this.y + y, this.z + z, yaw, pitch);
    }
    /**
     * The angles are summed without wrapping, so a yaw of 350 plus 20 gives 370.
     */
    public Loc add(double x, double y, double z, float yaw, float pitch) {
        return new Loc(this.x + x, this.y + y, this.z + z, this.yaw + yaw, this.pitch + pitch);
    }
    public double dist(Loc loc) {
        double dx = x - loc.x;
        double dy = y - loc.y;
        double dz = z - loc.z;
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }
    public double dist(Vec3D vec) {
        double dx = x - vec.getX();
        double dy = y - vec.getY();
        double dz = z - vec.getZ();
        return (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    // steps along the look direction from eye height until it hits the target's box
    public Vec3D raytrace(Loc loc) {
        // Unit look vector from yaw and pitch. Yaw 0, pitch 0 gives (0,0,1); yaw 90 gives about
        // (-1,0,0); pitch 90 gives rayY of -1, straight down.
        double rayX = -Math.cos(Math.toRadians(pitch)) * Math.sin(Math.toRadians(yaw));
        double rayY = -Math.sin(Math.toRadians(pitch));
        double rayZ = Math.cos(Math.toRadians(pitch)) * Math.cos(Math.toRadians(yaw));

        double distance = 0D;
        // If this position's feet already lie inside the target box, no ray is cast and this
        // position itself is returned.
        if(inBoundingBox(new Vec3D(loc.x - 0.6, loc.y, loc.z - 0.6),
                new Vec3D(loc.x + 0.6, loc.y + 1.8, loc.z + 0.6))) {
            return new Vec3D(this);
        }
        // Samples every 0.0005 blocks out to a distance of 5, about 10000 tests. The step is added
        // before the first sample, so distance 0 is never tested.
        while(distance < 5) {
            distance += 0.0005D;
            double x1 = x + (rayX * distance);
            // Only y gets the 1.53 eye offset, so the ray starts above the feet but directly over
            // them.
            double y1 = y + 1.53F + (rayY * distance);
            double z1 = z + (rayZ * distance);
            if(inBoundingBox(new Vec3D(x1, y1, z1), new Vec3D(loc.x - 0.6, loc.y, loc.z - 0.6),
                    new Vec3D(loc.x + 0.6, loc.y + 1.8, loc.z + 0.6))) {
                return new Vec3D(x1, y1, z1);
            }
        }
        // When nothing is hit within range, the origin vector is returned.
        return new Vec3D(0, 0, 0);
    }

    /**
     * Same ray as raytrace, but with a wider box of plus or minus 0.8, a step of 0.01 and a reach
     * of 7, which is about 700 tests.
     */
    public Vec3D raytraceRough(Loc loc) {
        double rayX = -Math.cos(Math.toRadians(pitch)) * Math.sin(Math.toRadians(yaw));
        double rayY = -Math.sin(Math.toRadians(pitch));
        double rayZ = Math.cos(Math.toRadians(pitch)) * Math.cos(Math.toRadians(yaw));

        double distance = 0D;
        if(inBoundingBox(new Vec3D(loc.x - 0.8, loc.y, loc.z - 0.8),
                new Vec3D(loc.x + 0.8, loc.y + 1.8, loc.z + 0.8))) {
            return new Vec3D(this);
        }
        while(distance < 7) {
            distance += 0.01D;
            double x1 = x + (rayX * distance);
            double y1 = y + 1.53F + (rayY * distance);
            double z1 = z + (rayZ * distance);
            if(inBoundingBox(new Vec3D(x1, y1, z1), new Vec3D(loc.x - 0.8, loc.y, loc.z - 0.8),
                    new Vec3D(loc.x + 0.8, loc.y + 1.8, loc.z + 0.8))) {
                return new Vec3D(x1, y1, z1);
            }
        }
        return new Vec3D(0, 0, 0);
    }

    /**
     * Bounds are inclusive on all three axes; this location's own coordinates are the point
     * tested.
     */
    public boolean inBoundingBox(Vec3D minVec, Vec3D maxVec) {
        return x >= minVec.getX() && x <= maxVec.getX() &&
                y >= minVec.getY() && y <= maxVec.getY() &&
                z >= minVec.getZ() && z <= maxVec.getZ();
    }
    /**
     * Uses the same inclusive test as above, applied to the given point rather than to this
     * location.
     */
    public boolean inBoundingBox(Vec3D vec, Vec3D minVec, Vec3D maxVec) {
        return vec.getX() >= minVec.getX() && vec.getX() <= maxVec.getX() &&
                vec.getY() >= minVec.getY() && vec.getY() <= maxVec.getY() &&
                vec.getZ() >= minVec.getZ() && vec.getZ() <= maxVec.getZ();
    }
    //returns the difference between 2 locations vertically
    public double vdist(Loc to) {
        // Taken as an absolute value, so the order of the two locations does not matter.
        return Math.abs(y - to.getY());
    }

    //returns the difference between 2 locations horizontally
    public double hdist(Loc to) {
        double dx = x - to.getX();
        double dz = z - to.getZ();
        // Ignores y entirely: dx 3 and dz 4 give 5.
        return Math.hypot(dx, dz);
    }
}
