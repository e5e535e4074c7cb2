/*
 * Persists one record per village anchor and answers, for any position, which infected village
 * zone contains it. All access goes through get, which always resolves the overworld's data
 * storage, so callers in any dimension share the same records. load and the save method mirror
 * each other: a list of compounds, each holding a packed anchor, an infected flag and a survived
 * count. Records are keyed by the packed anchor, so one anchor holds at most one record.
 */
package com.example.examplemod.village;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Blood-moon state per village, keyed by village anchor: whether the village is infected and how
 * many blood moons it has survived. Stored in the overworld data storage.
 */
public class BloodMoonVillageData extends SavedData {
    private static final String DATA_NAME = "pzc_bloodmoon_villages";
    /** An infected village's zone: 24 blocks from its anchor on every axis. */
    private static final int ZONE_HALF = 24;

    public record VillageRecord(BlockPos anchor, boolean isInfected, int survived) {}

    /** Anchor (long) -> record. */
    private final Map<Long, VillageRecord> records = new LinkedHashMap<>();

    public static BloodMoonVillageData get(ServerLevel level) {
        // The level argument only leads to the server; the data is always taken from the
        // overworld.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(BloodMoonVillageData::load, BloodMoonVillageData::new, DATA_NAME);
    }

    public Collection<VillageRecord> all() {
        // A read-only view of the live map, so later changes show through it.
        return Collections.unmodifiableCollection(records.values());
    }

    /** The record of the village with this anchor, or null. */
    public VillageRecord find(BlockPos anchor) {
        return records.get(anchor.m_121878_());
    }

    /** The infected village whose zone (24 blocks around its anchor) holds pos, or null. */
    public static VillageRecord infectedZoneAt(ServerLevel level, BlockPos pos) {
        for (VillageRecord record : get(level).records.values()) {
            BlockPos a = record.anchor();
            // The zone is a cube in which each axis differs by at most 24, so it spans 49 blocks
            // per side; example: anchor (100, 64, 100) covers x from 76 to 124. Only coordinates
            // are compared, and the first matching infected record in insertion order is returned.
            if (record.isInfected()
                    && Math.abs(pos.m_123341_() - a.m_123341_()) <= ZONE_HALF
                    && Math.abs(pos.m_123342_() - a.m_123342_()) <= ZONE_HALF
                    && Math.abs(pos.m_123343_() - a.m_123343_()) <= ZONE_HALF) {
                return record;
            }
        }
        return null;
    }

    public static BloodMoonVillageData load(CompoundTag tag) {
        BloodMoonVillageData data = new BloodMoonVillageData();
        ListTag list = tag.m_128437_("Villages", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            BlockPos anchor = BlockPos.m_122022_(t.m_128454_("Anchor"));
            // A repeated anchor in the saved list replaces the earlier entry.
            data.records.put(anchor.m_121878_(),
                    new VillageRecord(anchor, t.m_128471_("Infected"), t.m_128451_("Survived")));
        }
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (VillageRecord record : records.values()) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Anchor", record.anchor().m_121878_());
            t.m_128379_("Infected", record.isInfected());
            t.m_128405_("Survived", record.survived());
            list.add(t);
        }
        tag.m_128365_("Villages", list);
        return tag;
    }
}
