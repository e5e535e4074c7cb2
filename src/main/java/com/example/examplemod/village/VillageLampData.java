/*
 * Records sacred lamps per dimension and answers spatial questions about them: whether a position
 * lies in a lamp's sphere, which lamp or anchor is nearest, which lamps are near or loaded, and
 * the outline of their combined zone in the x/z plane. Lamps sit in insertion-ordered maps keyed
 * by packed block position, so each block holds at most one lamp. Every static query goes through
 * get, which reads the overworld instance, and then through lampsOf for the level's dimension.
 * Outline tracing turns lamp circles into uncovered arcs, chains the arcs into loops and keeps
 * only counter-clockwise ones; results are cached until register clears the cache.
 */
package com.example.examplemod.village;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The sacred lamps placed for villages: position, village anchor and zone radius, per dimension.
 * The union of the lamp spheres is the village zone. Stored in the overworld data storage, so one
 * instance serves every dimension (entries are kept per dimension id).
 */
public class VillageLampData extends SavedData {
    /**
     * Key of this data in the overworld's saved-data storage.
     */
    private static final String DATA_NAME = "pzc_village_lamps";
    /** The single nearest lamp is looked for this far, the lamp scan the patrol and boundary code use. */
    private static final double NEAREST_LAMP_RANGE = 128.0;

    /** What is stored for one lamp: its village anchor and its zone radius. */
    public record LampEntry(BlockPos anchor, int radius) {}

    /** A lamp with its position. Value equality, so lists of views can be compared. */
    public record LampView(BlockPos pos, LampEntry entry) {}

    /** A point of a zone outline (x, z) and the centre of the lamp whose circle it lies on. */
    public record BoundaryPoint(double x, double z, double lampX, double lampZ) {}

    /** Dimension id -> lamp position (long) -> lamp, in placement order. */
    private final Map<String, Map<Long, LampView>> lamps = new HashMap<>();
    /** Outlines already traced, so the same lamps give the same list objects (not saved). */
    private final Map<LoopKey, List<List<BoundaryPoint>>> loopCache = new HashMap<>();

    /**
     * Keys the outline cache by the exact lamp list and tracing arguments; record equality means a
     * different lamp order or set misses the cache and is traced anew.
     */
    private record LoopKey(List<LampView> lamps, double arcStep, int inset, double seamTolerance) {}

    /**
     * Any level maps to the overworld's storage, which loads the saved lamps or creates an empty
     * instance.
     */
    public static VillageLampData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(VillageLampData::load, VillageLampData::new, DATA_NAME);
    }

    /** Records (or replaces) the lamp at lampPos in this level's dimension. */
    public void register(ServerLevel level, BlockPos lampPos, BlockPos villageAnchor, int radius) {
        // The position is made immutable before it serves as key and stored value. Registering the
        // same block again replaces its entry, and the LinkedHashMap keeps the entry's original
        // place in the order. The cache is cleared because any change can alter every outline, and
        // the data is marked dirty so the lamp is saved.
        BlockPos pos = lampPos.m_7949_();
        lamps.computeIfAbsent(dimensionId(level), d -> new LinkedHashMap<>())
                .put(pos.m_121878_(), new LampView(pos, new LampEntry(villageAnchor.m_7949_(), radius)));
        loopCache.clear();
        m_77762_();
    }

    /**
     * The dimension's registry key as a string, the same form that load reads back from Dim.
     */
    private static String dimensionId(ServerLevel level) {
        return level.m_46472_().m_135782_().toString();
    }

    /**
     * A live view of the dimension's lamps, or an empty list when no lamp was ever registered
     * there.
     */
    private static Collection<LampView> lampsOf(ServerLevel level) {
        Map<Long, LampView> byPos = get(level).lamps.get(dimensionId(level));
        return byPos == null ? List.of() : byPos.values();
    }

    /**
     * Compares squared block distances, so no square root is taken and the test is a sphere that
     * includes height. Example: a lamp at (0,64,0) with radius 10 covers (6,64,8), since 36 + 64 =
     * 100 is not above 100.
     */
    private static boolean covers(LampView lamp, BlockPos pos) {
        double r = lamp.entry().radius();
        return lamp.pos().m_123331_(pos) <= r * r;
    }

    /** Whether pos lies within the radius of any lamp of its dimension. */
    public static boolean isInsideVillageZone(ServerLevel level, BlockPos pos) {
        for (LampView lamp : lampsOf(level)) {
            if (covers(lamp, pos)) return true;
        }
        return false;
    }

    /**
     * The anchor of the nearest lamp whose zone contains pos and whose anchor passes the filter;
     * null when pos is in no such zone.
     */
    public static BlockPos findNearestVillageLampAnchor(ServerLevel level, BlockPos pos,
                                                        Predicate<BlockPos> anchorFilter) {
        // All covering lamps are gathered and sorted nearest first. When the filter rejects the
        // nearest lamp's anchor, the next covering lamp is tried.
        List<LampView> containing = new ArrayList<>();
        for (LampView lamp : lampsOf(level)) {
            if (covers(lamp, pos)) containing.add(lamp);
        }
        containing.sort(Comparator.comparingDouble(l -> l.pos().m_123331_(pos)));
        for (LampView lamp : containing) {
            if (anchorFilter.test(lamp.entry().anchor())) return lamp.entry().anchor();
        }
        return null;
    }

    /** The nearest lamp within 128 blocks, or null. */
    public static LampView findNearestLamp(ServerLevel level, BlockPos pos) {
        // Ties keep the lamp placed first, since only a strictly smaller distance replaces the
        // best. Lamps beyond the range are ignored even when nothing nearer exists.
        LampView best = null;
        double bestDist = Double.MAX_VALUE;
        for (LampView lamp : lampsOf(level)) {
            double d = lamp.pos().m_123331_(pos);
            if (d <= NEAREST_LAMP_RANGE * NEAREST_LAMP_RANGE && d < bestDist) {
                bestDist = d;
                best = lamp;
            }
        }
        return best;
    }

    /** The lamps at most maxDistance from pos, in placement order. */
    public static List<LampView> villageLampsNear(ServerLevel level, BlockPos pos, double maxDistance) {
        // Results keep the dimension's placement order, which the outline cache key relies on to
        // match between calls.
        List<LampView> out = new ArrayList<>();
        for (LampView lamp : lampsOf(level)) {
            if (lamp.pos().m_123331_(pos) <= maxDistance * maxDistance) out.add(lamp);
        }
        return out;
    }

    /** The lamps whose block is in a loaded chunk. */
    public static List<LampView> loadedVillageLamps(ServerLevel level) {
        List<LampView> out = new ArrayList<>();
        for (LampView lamp : lampsOf(level)) {
            // A lamp is kept only when the level reports its position as loaded.
            if (level.m_46805_(lamp.pos())) out.add(lamp);
        }
        return out;
    }

    /**
     * The closed outer outlines of the union of the lamp circles (x/z plane) of the lamps within
     * lampScan of center. Points lie at most arcStep apart along each circle's uncovered arc, are
     * pulled inset blocks toward their own lamp, and arcs whose ends meet within seamTolerance are
     * joined into one loop. Outlines of uncovered holes are left out. The same lamps and arguments
     * give the same (unmodifiable) list objects until a lamp is registered.
     */
    public static List<List<BoundaryPoint>> villageLoops(ServerLevel level, BlockPos center, double lampScan,
                                                         double arcStep, int inset, double seamTolerance) {
        // With no lamps nearby, an empty list is returned without touching the cache. Otherwise
        // the nearby lamps and the arguments form the cache key, so calls from different centres
        // that see the same lamps share one traced result.
        List<LampView> near = villageLampsNear(level, center, lampScan);
        if (near.isEmpty()) return List.of();
        return get(level).loopCache.computeIfAbsent(new LoopKey(near, arcStep, inset, seamTolerance),
                k -> traceLoops(near, arcStep, inset, seamTolerance));
    }

    // ---- outline tracing --------------------------------------------------------------------

    private record Circle(double x, double z, double r) {}

    /** A raw outline point: on circle c at angle theta. */
    private record Pt(double x, double z, int c, double theta) {}

    /**
     * Works in four stages. Circles hidden inside others are dropped. Each remaining circle's arcs
     * that no other circle covers are sampled. The arcs are chained end to start into loops.
     * Clockwise loops are discarded, and the inset is applied to the rest.
     */
    private static List<List<BoundaryPoint>> traceLoops(List<LampView> lamps, double arcStep, int inset,
                                                        double seamTolerance) {
        List<Circle> all = new ArrayList<>();
        for (LampView lamp : lamps) {
            // Circles are centred on the middle of the lamp block; a negative radius is clamped to
            // zero, and the next stage drops such circles.
            all.add(new Circle(lamp.pos().m_123341_() + 0.5, lamp.pos().m_123343_() + 0.5,
                    Math.max(lamp.entry().radius(), 0)));
        }
        // Circles lying inside another one add nothing to the outline (of equal ones, the first stays).
        List<Circle> circles = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Circle a = all.get(i);
            boolean inside = a.r() <= 0;
            for (int j = 0; j < all.size() && !inside; j++) {
                if (i == j) continue;
                Circle b = all.get(j);
                double d = Math.hypot(b.x() - a.x(), b.z() - a.z());
                // a is dropped when it lies within b. For equal circles the middle test fails, so
                // only a b earlier in the list counts, which keeps the first. Example: a with
                // radius 5 at distance 3 from b with radius 10 gives 3 + 5 <= 10 and 3 + 10 > 5,
                // so a is dropped.
                inside = d + a.r() <= b.r() && (d + b.r() > a.r() || j < i);
            }
            if (!inside) circles.add(a);
        }

        List<List<Pt>> arcs = new ArrayList<>();
        List<List<Pt>> loops = new ArrayList<>();
        for (int i = 0; i < circles.size(); i++) {
            Circle a = circles.get(i);
            List<double[]> covered = new ArrayList<>();
            for (int j = 0; j < circles.size(); j++) {
                if (i == j) continue;
                Circle b = circles.get(j);
                double dx = b.x() - a.x(), dz = b.z() - a.z();
                double d = Math.hypot(dx, dz);
                // Circles that are apart or only touch, and neighbours lying within a, cover none
                // of a's rim.
                if (d >= a.r() + b.r() || d + b.r() <= a.r()) continue;
                double phi = Math.atan2(dz, dx);
                // By the law of cosines, alpha is the half-angle of a's rim that lies inside b,
                // centred on phi, the direction to b. Example: two radius-10 circles 10 apart give
                // cos 0.5, so 60 degrees on either side are covered. The clamp keeps rounding from
                // pushing acos outside its domain.
                double cos = (a.r() * a.r() + d * d - b.r() * b.r()) / (2 * a.r() * d);
                double alpha = Math.acos(Math.max(-1.0, Math.min(1.0, cos)));
                addInterval(covered, phi - alpha, phi + alpha);
            }
            if (covered.isEmpty()) {
                // An uncovered circle becomes its own closed loop, with points at most arcStep
                // apart and at least three of them. Example: radius 10 and arcStep 2 give
                // ceil(31.4) = 32 points; the first point is not repeated at the end.
                int n = Math.max(3, (int) Math.ceil(2 * Math.PI * a.r() / arcStep));
                List<Pt> loop = new ArrayList<>();
                for (int k = 0; k < n; k++) loop.add(point(a, i, 2 * Math.PI * k / n));
                loops.add(loop);
                continue;
            }
            for (double[] free : freeArcs(covered)) {
                double span = free[1] - free[0];
                // Both ends are included (n + 1 points), so each arc starts and ends on an
                // intersection point that a neighbouring circle's arc also reaches, and the
                // joining step can match them. Example: a quarter circle of radius 10 with arcStep
                // 2 gives 8 segments and 9 points.
                int n = Math.max(1, (int) Math.ceil(a.r() * span / arcStep));
                List<Pt> arc = new ArrayList<>();
                for (int k = 0; k <= n; k++) arc.add(point(a, i, free[0] + span * k / n));
                arcs.add(arc);
            }
        }

        // Join arcs end to start into closed loops.
        boolean[] used = new boolean[arcs.size()];
        // Greedy chaining: each arc is used once, and a loop grows by taking the unused arc whose
        // start is nearest its current end.
        for (int s = 0; s < arcs.size(); s++) {
            if (used[s]) continue;
            used[s] = true;
            List<Pt> loop = new ArrayList<>(arcs.get(s));
            while (true) {
                Pt end = loop.get(loop.size() - 1);
                // The loop closes when its end comes back within tolerance of its start; that
                // final point duplicates the first and is removed. The size check keeps a
                // two-point arc from closing on itself.
                if (loop.size() > 2 && dist(end, loop.get(0)) <= seamTolerance) {
                    loop.remove(loop.size() - 1);
                    break;
                }
                int next = -1;
                // Starting from seamTolerance, only starts within tolerance are accepted, and on
                // equal distances the later arc wins.
                double bestDist = seamTolerance;
                for (int t = 0; t < arcs.size(); t++) {
                    if (used[t]) continue;
                    double d = dist(end, arcs.get(t).get(0));
                    if (d <= bestDist) {
                        bestDist = d;
                        next = t;
                    }
                }
                // With no continuation the chain stays open, and it still goes through the area
                // test below.
                if (next < 0) break;
                used[next] = true;
                List<Pt> arc = arcs.get(next);
                // The appended arc's first point duplicates the current end, so it is skipped.
                loop.addAll(arc.subList(1, arc.size()));
            }
            loops.add(loop);
        }

        List<List<BoundaryPoint>> result = new ArrayList<>();
        for (List<Pt> loop : loops) {
            // Outer outlines run counter-clockwise in the x/z plane (positive area); holes run the
            // other way.
            if (loop.size() < 3 || signedArea(loop) <= 0) continue;
            List<BoundaryPoint> points = new ArrayList<>(loop.size());
            for (Pt p : loop) {
                Circle c = circles.get(p.c());
                // The inset is applied by recomputing each point on a radius shrunk by inset along
                // the same angle, not by offsetting the polygon. Example: radius 10 with inset 2
                // puts the point 8 from the lamp centre, and an inset beyond the radius puts the
                // point on the centre.
                double r = Math.max(c.r() - inset, 0);
                points.add(new BoundaryPoint(c.x() + r * Math.cos(p.theta()), c.z() + r * Math.sin(p.theta()),
                        c.x(), c.z()));
            }
            // Each loop and the outer list are unmodifiable copies, since the cache hands out the
            // same objects to every caller.
            result.add(List.copyOf(points));
        }
        return List.copyOf(result);
    }

    /**
     * Keeps the circle index and angle, so the inset step can later recompute the point on the
     * same circle.
     */
    private static Pt point(Circle c, int index, double theta) {
        return new Pt(c.x() + c.r() * Math.cos(theta), c.z() + c.r() * Math.sin(theta), index, theta);
    }

    private static double dist(Pt a, Pt b) {
        return Math.hypot(a.x() - b.x(), a.z() - b.z());
    }

    /** Adds [from, to] (width at most 2 pi), normalised into [0, 2 pi) and split at the wrap. */
    private static void addInterval(List<double[]> intervals, double from, double to) {
        double twoPi = 2 * Math.PI;
        // The double modulo maps negative angles into [0, 2 pi) while keeping the width, and a
        // range that runs past 2 pi is split. Example: from -0.5 to 0.5 gives [2 pi - 0.5, 2 pi]
        // and [0, 0.5].
        double start = ((from % twoPi) + twoPi) % twoPi;
        double end = start + (to - from);
        if (end > twoPi) {
            intervals.add(new double[] {start, twoPi});
            intervals.add(new double[] {0, end - twoPi});
        } else {
            intervals.add(new double[] {start, end});
        }
    }

    /** The angle ranges not covered by the intervals, as [from, to] with to > from (to may pass 2 pi). */
    private static List<double[]> freeArcs(List<double[]> covered) {
        double twoPi = 2 * Math.PI;
        // Sorts the caller's list in place, then merges overlapping or touching ranges. covered
        // must not be empty, because the wrap step reads the first and last merged ranges;
        // traceLoops calls this only when some coverage exists.
        covered.sort(Comparator.comparingDouble(iv -> iv[0]));
        List<double[]> merged = new ArrayList<>();
        for (double[] iv : covered) {
            if (!merged.isEmpty() && iv[0] <= merged.get(merged.size() - 1)[1]) {
                double[] last = merged.get(merged.size() - 1);
                last[1] = Math.max(last[1], iv[1]);
            } else {
                merged.add(new double[] {iv[0], iv[1]});
            }
        }
        List<double[]> free = new ArrayList<>();
        for (int k = 0; k + 1 < merged.size(); k++) {
            free.add(new double[] {merged.get(k)[1], merged.get(k + 1)[0]});
        }
        // The gap across angle 0: from the end of the last interval round to the start of the first.
        double wrapFrom = merged.get(merged.size() - 1)[1];
        // Example: merged ranges [1, 2] and [4, 5] give the gaps [2, 4] and [5, 1 + 2 pi]. When
        // one merged range spans all of [0, 2 pi], wrapTo equals wrapFrom, no gap is added and the
        // circle contributes no arc.
        double wrapTo = merged.get(0)[0] + twoPi;
        if (wrapTo > wrapFrom) free.add(new double[] {wrapFrom, wrapTo});
        return free;
    }

    /**
     * Shoelace formula over the closed polygon, where the last point links back to the first. The
     * area is positive for counter-clockwise order in x/z, the direction in which arcs are
     * sampled, since theta increases along each arc.
     */
    private static double signedArea(List<Pt> loop) {
        double sum = 0;
        for (int k = 0; k < loop.size(); k++) {
            Pt a = loop.get(k);
            Pt b = loop.get((k + 1) % loop.size());
            sum += a.x() * b.z() - b.x() * a.z();
        }
        return sum / 2;
    }

    // ---- saving ------------------------------------------------------------------------------

    public static VillageLampData load(CompoundTag tag) {
        // Rebuilds the per-dimension maps from the flat list. Within a dimension the saved order
        // is the placement order, so that order survives reloading. The outline cache starts
        // empty.
        VillageLampData data = new VillageLampData();
        ListTag list = tag.m_128437_("Lamps", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            BlockPos pos = BlockPos.m_122022_(t.m_128454_("Pos"));
            data.lamps.computeIfAbsent(t.m_128461_("Dim"), d -> new LinkedHashMap<>())
                    .put(pos.m_121878_(), new LampView(pos,
                            new LampEntry(BlockPos.m_122022_(t.m_128454_("Anchor")), t.m_128451_("Radius"))));
        }
        return data;
    }

    /**
     * Flattens all dimensions into one Lamps list, each entry carrying its own Dim. Lamp order
     * within a dimension is kept; the order of dimensions follows the HashMap.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Map.Entry<String, Map<Long, LampView>> dim : lamps.entrySet()) {
            for (LampView lamp : dim.getValue().values()) {
                CompoundTag t = new CompoundTag();
                t.m_128359_("Dim", dim.getKey());
                t.m_128356_("Pos", lamp.pos().m_121878_());
                t.m_128356_("Anchor", lamp.entry().anchor().m_121878_());
                t.m_128405_("Radius", lamp.entry().radius());
                list.add(t);
            }
        }
        tag.m_128365_("Lamps", list);
        return tag;
    }
}
