/*
 * Immutable x/z pair compared by value; Double.compare makes NaN equal NaN and 0.0 differ from
 * -0.0, consistent with the Objects.hash hash code.
 */
package com.melrivo.location;

import java.util.Objects;

public class Vec2D {
    final double x;
    final double z;

    public Vec2D(double x, double z) {
        this.x = x;
        this.z = z;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec2D && Double.compare(x, ((Vec2D) o).x) == 0 && Double.compare(z, ((Vec2D) o).z) == 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(x, z);
    }
}
