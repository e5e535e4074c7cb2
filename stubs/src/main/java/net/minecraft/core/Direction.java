// Stand-in for Minecraft's Direction, written for this project. The horizontal index runs clockwise
// from south (south 0, west 1, north 2, east 3), the way a yaw turns.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

import net.minecraft.util.StringRepresentable;

public enum Direction implements StringRepresentable {
    DOWN(-1, "down", Axis.Y, 0, -1, 0),
    UP(-1, "up", Axis.Y, 0, 1, 0),
    NORTH(2, "north", Axis.Z, 0, 0, -1),
    SOUTH(0, "south", Axis.Z, 0, 0, 1),
    WEST(1, "west", Axis.X, -1, 0, 0),
    EAST(3, "east", Axis.X, 1, 0, 0);

    /**
     * Read by direct index, so from2DDataValue throws for an index outside 0 to 3, unlike
     * Minecraft, which takes the absolute value of the index modulo 4 (so -1 gives west).
     */
    private static final Direction[] BY_2D = { SOUTH, WEST, NORTH, EAST };

    private final int data2d;
    private final String name;
    private final Axis axis;
    private final int stepX;
    private final int stepY;
    private final int stepZ;

    Direction(int data2d, String name, Axis axis, int stepX, int stepY, int stepZ) {
        this.data2d = data2d;
        this.name = name;
        this.axis = axis;
        this.stepX = stepX;
        this.stepY = stepY;
        this.stepZ = stepZ;
    }

    /** get2DDataValue: -1 for up and down */
    public int m_122416_() { return data2d; }

    /** from2DDataValue */
    public static Direction m_122407_(int index) { return BY_2D[index]; }

    /** getOpposite */
    public Direction m_122424_() {
        return switch (this) {
            case DOWN -> UP;
            case UP -> DOWN;
            case NORTH -> SOUTH;
            case SOUTH -> NORTH;
            case WEST -> EAST;
            case EAST -> WEST;
        };
    }

    /** getClockWise (seen from above); up and down stay as they are */
    public Direction m_122427_() {
        return switch (this) {
            case NORTH -> EAST;
            case EAST -> SOUTH;
            case SOUTH -> WEST;
            case WEST -> NORTH;
            // Up and down come back unchanged here, unlike Minecraft, which throws an
            // IllegalStateException for them.
            default -> this;
        };
    }

    /** getCounterClockWise (seen from above); up and down stay as they are */
    public Direction m_122428_() {
        return switch (this) {
            case NORTH -> WEST;
            case WEST -> SOUTH;
            case SOUTH -> EAST;
            case EAST -> NORTH;
            // Up and down come back unchanged, where Minecraft throws.
            default -> this;
        };
    }

    /** getAxis */
    public Axis m_122434_() { return axis; }

    /** getStepX */
    public int m_122429_() { return stepX; }

    /** getStepY */
    public int m_122430_() { return stepY; }

    /** getStepZ */
    public int m_122431_() { return stepZ; }

    /** getName */
    public String m_122433_() { return name; }

    @Override
    public String m_7912_() { return name; }

    /** fromYRot: the nearest quarter turn of the yaw */
    public static Direction m_122364_(double yRot) {
        return m_122407_(Math.floorMod(Math.round(yRot / 90.0), 4));
    }

    /** getNearest(double, double, double) */
    public static Direction m_122366_(double x, double y, double z) {
        return m_122372_((float) x, (float) y, (float) z);
    }

    /** getNearest(float, float, float): the direction whose step best matches the vector; north for none */
    public static Direction m_122372_(float x, float y, float z) {
        Direction best = NORTH;
        float bestDot = 0;
        for (Direction d : values()) {
            float dot = x * d.stepX + y * d.stepY + z * d.stepZ;
            if (dot > bestDot) {
                bestDot = dot;
                best = d;
            }
        }
        return best;
    }

    @Override
    public String toString() { return name; }

    public enum Axis implements StringRepresentable {
        X("x"), Y("y"), Z("z");

        private final String name;

        Axis(String name) { this.name = name; }

        /** isHorizontal */
        public boolean m_122479_() { return this != Y; }

        @Override
        public String m_7912_() { return name; }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(List.of(NORTH, EAST, SOUTH, WEST)),
        VERTICAL(List.of(UP, DOWN));

        private final List<Direction> faces;

        Plane(List<Direction> faces) { this.faces = faces; }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
