/*
 * Checks that village saved data survives a storage unload. Construction sites are written, the
 * storage is dropped, and a fresh get must read the same fields back in the same order. Blood-moon
 * records are written as raw tags into the saved tag, then looked up by anchor and by infected
 * zone. Each test starts from Scene.reset, so the storage holds no data from earlier tests.
 */
package com.example.examplemod.village;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import com.example.examplemod.Scene;
import com.example.examplemod.item.ConstructionSignItem;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Construction sites and blood-moon records as the village jobs read them back from the level's saved data. */
class VillageSavedDataTest {
    ServerLevel level;
    DimensionDataStorage storage;

    @BeforeEach
    void boot() {
        Scene.reset();
        level = Scene.level();
        storage = level.m_8895_();
    }

    /**
     * Lists every saved field of a site so two sites compare with one assertEquals; a field left
     * out here escapes the round-trip check, and Arrays.asList keeps nulls such as bare's unset
     * group.
     */
    static List<Object> fields(VillageConstructionData.Site s) {
        return java.util.Arrays.asList(s.dimension, s.origin, s.kind, s.group, s.rotation, s.villageAnchor,
                s.builderUuid, s.startGameTime, s.placedCount, s.lampPlaced);
    }

    @Test
    void constructionSitesKeepTheirProgressThroughSaving() {
        VillageConstructionData data = VillageConstructionData.get(level);
        VillageConstructionData.Site site = new VillageConstructionData.Site();
        site.dimension = "minecraft:overworld";
        site.origin = new BlockPos(10, 64, -5);
        site.kind = ConstructionSignItem.Kind.CLERIC_HOUSE;
        site.group = "plains";
        site.rotation = 3;
        site.villageAnchor = new BlockPos(0, 64, 0);
        site.builderUuid = Scene.player().m_20148_().toString();
        site.startGameTime = 123456L;
        site.placedCount = 17;
        site.lampPlaced = true;
        // Only dimension, origin, kind and anchor are set, so the round trip must also keep the
        // unset null and zero defaults.
        VillageConstructionData.Site bare = new VillageConstructionData.Site();
        bare.dimension = "minecraft:the_nether";
        bare.origin = BlockPos.f_121853_;
        bare.kind = ConstructionSignItem.Kind.HOUSE;
        bare.villageAnchor = BlockPos.f_121853_;
        data.getSites().add(site);
        data.getSites().add(bare);
        data.m_77762_();

        // Unloading drops the cached data, so the next get must rebuild the sites from what was
        // saved; the list order must hold, since back is compared by index.
        storage.unload();
        List<VillageConstructionData.Site> back = VillageConstructionData.get(level).getSites();
        assertEquals(2, back.size());
        assertEquals(fields(site), fields(back.get(0)));
        assertEquals(fields(bare), fields(back.get(1)));
    }

    @Test
    void bloodMoonRecordsAreReadBackWithTheirZones() {
        // Getting the data once before the unload gives getSavedTag an entry whose data tag the
        // test then overwrites with two hand-made records.
        BloodMoonVillageData.get(level);
        storage.unload();
        ListTag villages = new ListTag();
        villages.add(record(new BlockPos(0, 64, 0), true, 0));
        villages.add(record(new BlockPos(300, 64, 0), false, 3));
        storage.getSavedTag("pzc_bloodmoon_villages").m_128469_("data").m_128365_("Villages", villages);

        BloodMoonVillageData data = BloodMoonVillageData.get(level);
        assertEquals(3, data.find(new BlockPos(300, 64, 0)).survived());
        assertTrue(data.find(new BlockPos(0, 64, 0)).isInfected());
        assertNull(data.find(new BlockPos(5, 64, 0)));
        // (24, 40, -24) is inside the infected origin village's zone and (25, 64, 0) is not, so
        // the zone reaches 24 blocks from the anchor but not 25; the healthy anchor at 300 has no
        // zone.
        assertNotNull(BloodMoonVillageData.infectedZoneAt(level, new BlockPos(24, 40, -24)));
        assertNull(BloodMoonVillageData.infectedZoneAt(level, new BlockPos(25, 64, 0)));
        assertNull(BloodMoonVillageData.infectedZoneAt(level, new BlockPos(300, 64, 0)));
    }

    /**
     * Builds one record in the saved layout: the anchor as a packed long, the infected flag and
     * the number of moons survived.
     */
    static CompoundTag record(BlockPos anchor, boolean infected, int survived) {
        CompoundTag t = new CompoundTag();
        t.m_128356_("Anchor", anchor.m_121878_());
        t.m_128379_("Infected", infected);
        t.m_128405_("Survived", survived);
        return t;
    }
}
