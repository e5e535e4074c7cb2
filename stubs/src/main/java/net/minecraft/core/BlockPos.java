// Stand-in for Minecraft's BlockPos, written for this project: an immutable block position, packed
// into a long as the game packs it (26 bits x, 26 bits z, 12 bits y), since the mod orders positions
// by their packed value.
package net.minecraft.core;

public class BlockPos extends Vec3i {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** asLong: x in the top 26 bits, then z in 26 bits, then y in the low 12 */
    public static long m_121882_(int x, int y, int z) {
        return (long) x << 38 | ((long) z & 0x3FFFFFF) << 12 | ((long) y & 0xFFF);
    }

    /** asLong */
    public long m_121878_() {
        return m_121882_(m_123341_(), m_123342_(), m_123343_());
    }

    /** of(long): each part shifted to the top of the long and back, which keeps its sign */
    public static BlockPos m_122022_(long packed) {
        int x = (int) (packed >> 38);
        int z = (int) (packed << 26 >> 38);
        int y = (int) (packed << 52 >> 52);
        return new BlockPos(x, y, z);
    }

    /** offset(x, y, z) */
    public BlockPos m_7918_(int dx, int dy, int dz) {
        // Always makes a new object, even for a zero offset, where Minecraft's offset returns the
        // same position.
        return new BlockPos(m_123341_() + dx, m_123342_() + dy, m_123343_() + dz);
    }

    /** offset(Vec3i) */
    public BlockPos m_121955_(Vec3i v) {
        return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** above */
    public BlockPos m_7494_() { return m_5484_(Direction.UP, 1); }

    /** above(n) */
    public BlockPos m_6630_(int n) { return m_5484_(Direction.UP, n); }

    /** below */
    public BlockPos m_7495_() { return m_5484_(Direction.DOWN, 1); }

    /** relative(Direction) */
    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }

    /** relative(Direction, n) */
    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    /** rotate: turned about the origin (0, y, 0), clockwise seen from above */
    public BlockPos m_7954_(net.minecraft.world.level.block.Rotation rotation) {
        int x = m_123341_(), y = m_123342_(), z = m_123343_();
        return switch (rotation) {
            case CLOCKWISE_90 -> new BlockPos(-z, y, x);
            case CLOCKWISE_180 -> new BlockPos(-x, y, -z);
            case COUNTERCLOCKWISE_90 -> new BlockPos(z, y, -x);
            default -> this;
        };
    }

    /** immutable */
    public BlockPos m_7949_() { return this; }

    /** mutable */
    public MutableBlockPos m_122032_() {
        return new MutableBlockPos(m_123341_(), m_123342_(), m_123343_());
    }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        /** set */
        public MutableBlockPos m_122178_(int x, int y, int z) {
            m_142451_(x);
            m_142448_(y);
            m_142443_(z);
            return this;
        }

        /** move(Direction) */
        public MutableBlockPos m_122173_(Direction d) {
            return m_122178_(m_123341_() + d.m_122429_(), m_123342_() + d.m_122430_(), m_123343_() + d.m_122431_());
        }

        /** setY */
        public MutableBlockPos m_142448_(int y) {
            // Only the y setter is made public here, while Minecraft's MutableBlockPos also makes
            // setX and setZ public.
            super.m_142448_(y);
            return this;
        }

        @Override
        public BlockPos m_7949_() {
            return new BlockPos(this);
        }
    }
}
