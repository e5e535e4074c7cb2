/*
 * Tests the static VillageManager queries against a level that has a bell at (0, 64, 0), placed
 * fresh before each test. The tests cover naming a headman by ticking, ground spots beside the
 * bell, village anchors and zones from the bell and registered lamps, clusters of work and bed
 * blocks, and voevoda and abandoned checks. Those last checks go through PlayerProgressionData
 * entries keyed by dimension string and anchor, resolved to the village holding the asked
 * position.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Optional;

import com.example.examplemod.Scene;
import com.example.examplemod.progression.PlayerProgressionData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** What VillageManager computes for the village jobs: headmen and bells, anchors and zones, voevoda checks. */
class VillageManagerTest {
    ServerLevel level;
    BlockPos bell;

    @BeforeEach
    void boot() {
        Scene.reset();
        level = Scene.level();
        // Scene.set returns the bell's position, the anchor every check below compares with.
        bell = Scene.set(0, 64, 0, Blocks.BELL);
    }

    @Test
    void theTickAppointsOneHeadmanToTheBellWhoStandsBesideIt() {
        Villager farmer = Scene.villager(new BlockPos(2, 64, 0), VillagerProfession.f_35590_);
        Villager jobless = Scene.villager(new BlockPos(10, 64, 0), VillagerProfession.f_35585_);
        // 200 ticks give the manager's tick time to appoint a headman.
        Scene.tick(200);
        // The jobless villager is taken first, however near the farmer stands; only one headman.
        assertTrue(VillageManager.isHeadman(jobless));
        assertFalse(VillageManager.isHeadman(farmer));
        assertEquals(Optional.of(bell), VillageManager.getBell(jobless, level));

        BlockPos spot = VillageManager.groundNearBell(level, jobless.m_20148_(), bell);
        assertEquals(1.0, spot.m_123331_(bell));
        Scene.set(spot, Blocks.f_50069_.m_49966_()); // the spot is filled: another one beside the bell
        // With the first spot filled, another spot comes back at the same measure against the
        // bell, so the choice looks at the ground rather than a fixed offset.
        BlockPos next = VillageManager.groundNearBell(level, jobless.m_20148_(), bell);
        assertNotEquals(spot, next);
        assertEquals(1.0, next.m_123331_(bell));

        Scene.set(bell, Blocks.f_50016_.m_49966_());
        // With the bell gone, getBell is empty: the headman's bell is checked against the level on
        // each call.
        assertEquals(Optional.empty(), VillageManager.getBell(jobless, level));
    }

    @Test
    void anchorsZonesAndBuildingClustersComeFromTheBellAndTheLamps() {
        BlockPos composter = Scene.set(10, 64, 0, Blocks.COMPOSTER);
        BlockPos bed = Scene.set(new BlockPos(12, 64, 4), Blocks.WHITE_BED.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD));
        BlockPos lectern = Scene.set(45, 64, 0, Blocks.LECTERN);
        // 40 blocks out is still the bell's village; 70 is past the zone's radius of 64.
        assertEquals(bell, VillageManager.getVillageAnchor(level, new BlockPos(40, 64, 0)));
        assertNull(VillageManager.getVillageAnchor(level, new BlockPos(70, 64, 0)));

        VillageManager.VillageZone zone = VillageManager.getVillageZone(level, new BlockPos(5, 64, 5));
        assertEquals(bell, zone.anchor);
        assertEquals(64, zone.radius);
        // The composter and the bed, about 4.5 apart, form one cluster; the lectern, 35 blocks
        // further, forms its own.
        assertEquals(List.of(List.of(composter, bed), List.of(lectern)), VillageManager.getBuildingClusters(level, zone));

        // Lamps carry the village past the bell's reach; the zone grows to cover them.
        VillageLampData.get(level).register(level, new BlockPos(60, 64, 0), bell, 32);
        assertEquals(bell, VillageManager.getVillageAnchor(level, new BlockPos(85, 64, 0)));
        // The zone radius grows to reach the lamp's far edge: 60 + 32 = 92.
        assertEquals(92, VillageManager.getVillageZone(level, new BlockPos(85, 64, 0)).radius);
        assertTrue(VillageManager.isNearVillage(level, new BlockPos(105, 64, 0)));
        // (0, 64, 85) is 85 from the bell, past 64, and about 104 from the lamp, past 32; x 105,
        // 13 past 92, still counts as near.
        assertFalse(VillageManager.isNearVillage(level, new BlockPos(0, 64, 85)));
    }

    @Test
    void voevodaAndAbandonedVillagesAreCheckedByTheVillageHoldingThePosition() {
        // The dimension as a string, the same form the progression entries are stored under.
        String dim = level.m_46472_().m_135782_().toString();
        BlockPos near = new BlockPos(50, 64, 0), far = new BlockPos(500, 64, 0);
        // A lamp that is its own anchor makes a second village 500 blocks east.
        VillageLampData.get(level).register(level, far, far, 32);
        PlayerProgressionData data = Scene.progression();
        assertFalse(VillageManager.isVoevodaOfVillageAt(level, new BlockPos(10, 64, 0), data));
        data.addVoevodaVillage(dim, bell);
        data.addVoevodaVillage(dim, near);
        data.addVoevodaVillage(dim, far);
        assertTrue(VillageManager.isVoevodaOfVillageAt(level, new BlockPos(10, 64, 0), data));
        // x 200 lies in neither village, so no anchor entry counts for it.
        assertFalse(VillageManager.isVoevodaOfVillageAt(level, new BlockPos(200, 64, 0), data));

        // Ending the rule over the bell's village also ends it over the anchor 50 blocks away.
        assertEquals(List.of(near), VillageManager.removeVoevodaOfAnchor(level, bell, data));
        assertFalse(VillageManager.isVoevodaOfVillageAt(level, new BlockPos(10, 64, 0), data));
        // far is in another village and keeps its voevoda entry.
        assertTrue(VillageManager.isVoevodaOfAnchor(level, far, data));

        assertFalse(VillageManager.isAbandonedVillageAt(level, new BlockPos(10, 64, 0), data));
        data.addAbandonedVillage(dim, near);
        // The entry for near counts for (10, 64, 0) because both lie in the bell's village.
        assertTrue(VillageManager.isAbandonedVillageAt(level, new BlockPos(10, 64, 0), data));
        assertFalse(VillageManager.isAbandonedVillageAt(level, new BlockPos(510, 64, 0), data));
        assertFalse(VillageManager.isAbandonedVillageAt(level, new BlockPos(10, 64, 0), null));
        data.addAbandonedVillage("minecraft:the_nether", far);
        // An entry under another dimension does not match an overworld position.
        assertFalse(VillageManager.isAbandonedVillageAt(level, new BlockPos(510, 64, 0), data));
    }
}
