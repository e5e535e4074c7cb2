// Stand-in for Minecraft's PathNavigation, written for this project: a plain straight-line navigation.
// A path runs cell by cell along the straight line to the target, stepping up or down a block where
// the ground does, and ends early at the first cell the mob cannot stand in (a wall, a drop deeper
// than two blocks, a cell whose pathfinding malus is negative) or past the follow range; such a
// path does not reach its target. Each tick moves the mob toward the next cell at its movement speed
// times the speed modifier; a mob that has moved less than a block in the last 60 ticks stops.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    /** Blocks per tick for a movement speed of 1 at speed modifier 1. */
    private static final double SPEED_FACTOR = 0.6;

    /** mob */
    protected final Mob f_26494_;
    /** level */
    protected final Level f_26495_;
    private Path path;
    private double speedModifier;
    private int tick;
    private int lastStuckCheck;
    private Vec3 lastStuckCheckPos = Vec3.f_82478_;

    public PathNavigation(Mob mob, Level level) {
        this.f_26494_ = mob;
        this.f_26495_ = level;
    }

    /** createPath(x, y, z, accuracy): accuracy is how many blocks from the target still count as reaching it */
    public Path m_26524_(double x, double y, double z, int accuracy) {
        return m_7864_(BlockPos.m_274561_(x, y, z), accuracy);
    }

    /** createPath(entity, accuracy) */
    public Path m_6570_(Entity entity, int accuracy) {
        return m_7864_(entity.m_20183_(), accuracy);
    }

    /** createPath(pos, accuracy) */
    public Path m_7864_(BlockPos target, int accuracy) {
        BlockPos start = f_26494_.m_20183_();
        List<Node> nodes = new ArrayList<>();
        nodes.add(new Node(start.m_123341_(), start.m_123342_(), start.m_123343_()));
        BlockPos cur = start;
        double sx = start.m_123341_() + 0.5, sz = start.m_123343_() + 0.5;
        double tx = target.m_123341_() + 0.5, tz = target.m_123343_() + 0.5;
        double length = Math.hypot(tx - sx, tz - sz);
        int maxSteps = (int) followRange();
        for (double d = 0.25; d < length + 0.25 && nodes.size() <= maxSteps; d += 0.25) {
            double t = Math.min(1.0, d / length);
            int cx = (int) Math.floor(sx + (tx - sx) * t), cz = (int) Math.floor(sz + (tz - sz) * t);
            if (cx == cur.m_123341_() && cz == cur.m_123343_()) continue;
            BlockPos next = standingCell(cx, cur.m_123342_(), cz);
            if (next == null) break;
            nodes.add(new Node(next.m_123341_(), next.m_123342_(), next.m_123343_()));
            cur = next;
        }
        double dxz = Math.max(Math.abs(cur.m_123341_() - target.m_123341_()), Math.abs(cur.m_123343_() - target.m_123343_()));
        boolean reached = dxz <= accuracy && Math.abs(cur.m_123342_() - target.m_123342_()) <= Math.max(1, accuracy);
        return new Path(nodes, target, reached);
    }

    private double followRange() {
        AttributeInstance range = f_26494_.m_21051_(Attributes.f_22277_);
        return range == null ? 16.0 : range.m_22135_();
    }

    /** The cell of the column the mob could stand in coming from height y: level, one up, or up to two down. */
    private BlockPos standingCell(int x, int y, int z) {
        for (int dy : new int[] {0, 1, -1, -2}) {
            BlockPos p = new BlockPos(x, y + dy, z);
            if (canStandIn(p)) return p;
        }
        return null;
    }

    private boolean canStandIn(BlockPos p) {
        if (solid(p) || solid(p.m_7494_())) return false;
        boolean water = water(p);
        if (!water && !solid(p.m_7495_())) return false;
        BlockPathTypes type = water ? BlockPathTypes.WATER : nearWater(p) ? BlockPathTypes.WATER_BORDER : BlockPathTypes.WALKABLE;
        return f_26494_.m_21439_(type) >= 0.0F;
    }

    private boolean nearWater(BlockPos p) {
        for (Direction d : Direction.Plane.HORIZONTAL) if (water(p.m_121945_(d))) return true;
        return false;
    }

    private boolean solid(BlockPos p) {
        return !f_26495_.m_8055_(p).m_60812_(f_26495_, p).m_83281_();
    }

    private boolean water(BlockPos p) {
        return !f_26495_.m_6425_(p).m_76178_();
    }

    /** moveTo(x, y, z, speed) */
    public boolean m_26519_(double x, double y, double z, double speed) {
        return m_26536_(m_26524_(x, y, z, 1), speed);
    }

    /** moveTo(entity, speed) */
    public boolean m_5624_(Entity entity, double speed) {
        return m_26536_(m_6570_(entity, 1), speed);
    }

    /** moveTo(path, speed): false when there is no path to follow */
    public boolean m_26536_(Path newPath, double speed) {
        if (newPath == null || newPath.m_77398_() == 0) {
            this.path = null;
            return false;
        }
        this.path = newPath;
        this.speedModifier = speed;
        if (newPath.m_77398_() > 1 && newPath.m_77399_() == 0) newPath.m_77374_();
        this.lastStuckCheck = tick;
        this.lastStuckCheckPos = f_26494_.m_20182_();
        return true;
    }

    /** getPath */
    public Path m_26570_() {
        return path;
    }

    /** isDone */
    public boolean m_26571_() {
        return path == null || path.m_77392_();
    }

    /** isInProgress */
    public boolean m_26572_() {
        return !m_26571_();
    }

    /** stop */
    public void m_26573_() {
        this.path = null;
    }

    /** tick: moves the mob toward the next cell of the path */
    public void m_7638_() {
        tick++;
        if (m_26571_()) return;
        Node next = path.m_77401_();
        double dx = next.f_77271_ + 0.5 - f_26494_.m_20185_();
        double dz = next.f_77273_ + 0.5 - f_26494_.m_20189_();
        double dist = Math.hypot(dx, dz);
        double reach = Math.max(0.3, f_26494_.m_6095_().m_20678_() / 2.0);
        if (dist < reach && Math.abs(f_26494_.m_20186_() - next.f_77272_) < 1.0) {
            path.m_77374_();
            if (path.m_77392_()) {
                Vec3 v = f_26494_.m_20184_();
                f_26494_.m_20334_(0, v.f_82480_, 0);
                return;
            }
        }
        double step = stepPerTick();
        if (dist > 1.0E-4) {
            Vec3 v = f_26494_.m_20184_();
            double s = Math.min(dist, step);
            f_26494_.m_20334_(dx / dist * s, v.f_82480_, dz / dist * s);
            f_26494_.m_146922_((float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0));
        }
        // Minecraft checks for being stuck every 100 ticks, against a distance scaled by the mob's
        // speed, not every 60 ticks against one block.
        if (tick - lastStuckCheck >= 60) {
            if (f_26494_.m_20182_().m_82554_(lastStuckCheckPos) < 1.0) m_26573_();
            lastStuckCheck = tick;
            lastStuckCheckPos = f_26494_.m_20182_();
        }
    }

    private double stepPerTick() {
        AttributeInstance speed = f_26494_.m_21051_(Attributes.f_22279_);
        return (speed == null ? 0.25 : speed.m_22135_()) * speedModifier * SPEED_FACTOR;
    }
}
