/*
 * Immutable 3D point compared by value; add returns a new vector and leaves this one unchanged,
 * and the no-argument constructor gives the origin.
 */
package com.melrivo.location;

import java.util.Objects;

public class Vec3D {
    final double x;
    final double y;
    final double z;

    public Vec3D() {
        this(0, 0, 0);
    }

    public Vec3D(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Takes only x, y and z from the Loc.
     */
    public Vec3D(Loc loc) {
        this(loc.getX(), loc.getY(), loc.getZ());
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

    public Vec3D add(double x, double y, double z) {
        return new Vec3D(this.x + x, this.y + y, this.z + z);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Vec3D)) return false;
        Vec3D vec = (Vec3D) o;
        // Double.compare rather than == so NaN equals NaN and 0.0 differs from -0.0, matching the
        // boxed hashes in hashCode.
        return Double.compare(x, vec.x) == 0 && Double.compare(y, vec.y) == 0 && Double.compare(z, vec.z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, y, z);
    }
}
