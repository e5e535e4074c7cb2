/*
 * Tests the static VillageLampData queries on a fresh Scene level per test. Lamps registered with
 * an anchor and a radius decide which positions lie in a village zone, which anchor and lamp are
 * nearest, and which outline loops villageLoops traces around the union of the lamp circles. The
 * first test unloads the level's data storage and queries again, so the answers must come from
 * saved and reloaded lamps. The second checks loops geometrically with assertOnOutline, and checks
 * that the same list object comes back until a lamp is added.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.village.VillageLampData.BoundaryPoint;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The lamp zones the village jobs rest on: zones, anchors, nearest lamps, outlines, saving. */
class VillageLampDataTest {
    /**
     * 90 blocks apart, so radius-32 lamps at A and B never touch: 32 + 32 = 64 < 90.
     */
    static final BlockPos A = new BlockPos(0, 64, 0), B = new BlockPos(90, 64, 0);
    ServerLevel level;

    @BeforeEach
    void boot() {
        Scene.reset();
        level = Scene.level();
    }

    void lamp(int x, int z, BlockPos anchor, int radius) {
        VillageLampData.get(level).register(level, new BlockPos(x, 64, z), anchor, radius);
    }

    @Test
    void zonesAnchorsAndNearestLampsFollowTheRegisteredAndSavedLamps() {
        lamp(0, 0, A, 32);
        lamp(40, 0, A, 32);
        lamp(90, 0, B, 32);
        BlockPos between = new BlockPos(62, 64, 0); // in A's second lamp (22) and in B's lamp (28)
        assertTrue(VillageLampData.isInsideVillageZone(level, between));
        assertFalse(VillageLampData.isInsideVillageZone(level, new BlockPos(0, 64, 40)));
        // Nearest wins: the lamp at x 40 is 22 away, B's lamp 28.
        assertEquals(A, VillageLampData.findNearestVillageLampAnchor(level, between, a -> true));
        // A voevoda filter that refuses A falls through to the next lamp's village, not to null.
        assertEquals(B, VillageLampData.findNearestVillageLampAnchor(level, between, a -> !a.equals(A)));
        // (0, 64, 40) is 40 from A's first lamp and about 56.6 from the one at x 40, past both
        // radii.
        assertNull(VillageLampData.findNearestVillageLampAnchor(level, new BlockPos(0, 64, 40), a -> true));
        assertEquals(new BlockPos(40, 64, 0), VillageLampData.findNearestLamp(level, between).pos());
        // x 500 is 410 past B's lamp: the search is bounded and gives null rather than the nearest
        // lamp overall.
        assertNull(VillageLampData.findNearestLamp(level, new BlockPos(500, 64, 0)));
        // Within 50 of A only the lamps at x 0 and x 40, in registration order; B's lamp at 90 is
        // too far.
        assertEquals(List.of(new BlockPos(0, 64, 0), new BlockPos(40, 64, 0)),
                VillageLampData.villageLampsNear(level, A, 50.0).stream().map(VillageLampData.LampView::pos).toList());

        level.m_8895_().unload(); // saved, and read back as on the next start
        assertEquals(B, VillageLampData.findNearestVillageLampAnchor(level, between, a -> !a.equals(A)));
        assertEquals(new BlockPos(40, 64, 0), VillageLampData.findNearestLamp(level, between).pos());
        // 33 from A's lamp, just past radius 32, so the radius survives the reload unchanged.
        assertFalse(VillageLampData.isInsideVillageZone(level, new BlockPos(0, 64, 33)));
    }

    @Test
    void loopsOutlineTheUnionOfTheLampCirclesAndStayTheSameObjects() {
        // No lamps registered yet, so no loops.
        assertTrue(VillageLampData.villageLoops(level, A, 128.0, 6.0, 0, 2.0).isEmpty());
        lamp(0, 0, A, 20);
        lamp(30, 0, A, 20);   // overlaps the first: one outline around both
        lamp(100, 0, B, 10);  // apart: its own outline
        List<List<BoundaryPoint>> loops = VillageLampData.villageLoops(level, A, 128.0, 6.0, 0, 2.0);
        assertEquals(2, loops.size());
        for (List<BoundaryPoint> loop : loops) assertOnOutline(loop, 0, 6.0);
        // Lamp centres sit at block + 0.5, so lampX 0.5 and 30.5 are the two overlapping lamps;
        // one loop holds points from both circles.
        assertTrue(loops.stream().anyMatch(l -> l.stream().anyMatch(p -> p.lampX() == 0.5)
                && l.stream().anyMatch(p -> p.lampX() == 30.5)));
        // A repeated call with the same arguments returns the very same list.
        assertSame(loops, VillageLampData.villageLoops(level, A, 128.0, 6.0, 0, 2.0));
        // The patrol route: the same outline drawn 3 blocks inside.
        for (List<BoundaryPoint> loop : VillageLampData.villageLoops(level, A, 128, 9.0, 3, 2.0)) {
            assertOnOutline(loop, 3, 9.0);
        }

        // A ring of lamps around an uncovered middle: only the outer outline, not the hole's.
        lamp(0, 200, A, 20);
        lamp(50, 200, A, 20);
        lamp(25, 175, A, 20);
        lamp(25, 225, A, 20);
        List<List<BoundaryPoint>> ring = VillageLampData.villageLoops(level, new BlockPos(25, 64, 200), 40.0, 6.0, 0, 2.0);
        // Registering lamps drops the remembered loops, so the next call builds a new list.
        assertNotSame(loops, VillageLampData.villageLoops(level, A, 128.0, 6.0, 0, 2.0));
        assertEquals(1, ring.size());
        assertOnOutline(ring.get(0), 0, 6.0);
        // The hole's edge lies within about 8.3 of the middle and the outer outline at least about
        // 27 away, so > 20 rules the hole out.
        assertTrue(ring.get(0).stream().allMatch(p -> Math.hypot(p.x() - 25.5, p.z() - 200.5) > 20));
    }

    /** Each point lies inset blocks inside its own lamp's circle and in no other circle. */
    void assertOnOutline(List<BoundaryPoint> loop, int inset, double step) {
        // A range of 1000 around A covers every lamp of both tests, including those near z 200.
        List<VillageLampData.LampView> lamps = VillageLampData.villageLampsNear(level, A, 1000);
        // A closed loop needs at least three points.
        assertTrue(loop.size() >= 3);
        for (int i = 0; i < loop.size(); i++) {
            // The index wraps, so the last point is checked against the first.
            BoundaryPoint p = loop.get(i), next = loop.get((i + 1) % loop.size());
            // Along one arc points are at most a step apart; where arcs meet, so are they unless inset.
            if (inset == 0 || p.lampX() == next.lampX()) {
                assertTrue(Math.hypot(next.x() - p.x(), next.z() - p.z()) <= step + 0.01, "gap after " + p);
            }
            for (VillageLampData.LampView l : lamps) {
                double d = Math.hypot(p.x() - l.pos().m_123341_() - 0.5, p.z() - l.pos().m_123343_() - 0.5);
                int r = l.entry().radius();
                // A point's own lamp is the one whose centre matches lampX and lampZ; it must lie
                // radius − inset away, e.g. 17 for radius 20 and inset 3.
                if (l.pos().m_123341_() + 0.5 == p.lampX() && l.pos().m_123343_() + 0.5 == p.lampZ()) {
                    assertEquals(r - inset, d, 0.01);
                } else {
                    // Every other lamp must be at least radius − inset away, so no point falls
                    // inside another circle shrunk by the inset.
                    assertTrue(d >= r - inset - 0.01, p + " inside " + l);
                }
            }
        }
    }
}
