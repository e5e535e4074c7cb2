// Stand-in for Minecraft's Vec3i, written for this project: an integer x, y, z.
package net.minecraft.core;

import java.util.Objects;

public class Vec3i {
    public static final Vec3i f_123288_ = new Vec3i(0, 0, 0);

    private int x;
    private int y;
    private int z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** getX */
    public int m_123341_() { return x; }

    /** getY */
    public int m_123342_() { return y; }

    /** getZ */
    public int m_123343_() { return z; }

    /** setX */
    protected Vec3i m_142451_(int x) { this.x = x; return this; }

    /** setY */
    protected Vec3i m_142448_(int y) { this.y = y; return this; }

    /** setZ */
    protected Vec3i m_142443_(int z) { this.z = z; return this; }

    /** distSqr */
    public double m_123331_(Vec3i o) {
        double dx = x - o.x, dy = y - o.y, dz = z - o.z;
        return dx * dx + dy * dy + dz * dz;
    }

    /** toShortString */
    public String m_123344_() { return x + ", " + y + ", " + z; }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3i v && v.x == x && v.y == y && v.z == z;
    }

    /**
     * This uses Objects.hash instead of Minecraft's (y + z * 31) * 31 + x, so hashed collections
     * of positions iterate in a different order.
     */
    @Override
    public int hashCode() { return Objects.hash(x, y, z); }

    @Override
    public String toString() { return getClass().getSimpleName() + "{x=" + x + ", y=" + y + ", z=" + z + "}"; }
}
