/*
 * Answers two questions about a level from one saved-data object: whether a block position is
 * protected, and which fight area contains a position. Each call fetches the object from that
 * level's own data storage, so every dimension keeps its own camps. load reads both collections
 * from NBT, and the save method writes them back in the same shape, with positions as packed
 * longs.
 */
package com.example.examplemod.raider;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Raider camps of a level: the protected camp blocks and the fights in progress, kept in the
 * level's saved data.
 */
public final class RaiderManager {
    private static final String DATA_NAME = "pzc_raiders";

    private RaiderManager() {}

    /** True when the block is a protected raider block, so its break is refused. */
    public static boolean protectOnBreak(ServerLevel level, BlockPos pos) {
        return isProtected(level, pos);
    }

    public static boolean isProtected(ServerLevel level, BlockPos pos) {
        // Positions are stored as packed BlockPos longs, so the query packs the position the same
        // way; equal coordinates give equal keys.
        return data(level).protectedBlocks.contains(pos.m_121878_());
    }

    /** The fight in progress whose area covers the position, or null. */
    public static ActiveFight activeAt(ServerLevel level, BlockPos pos) {
        // Fights are tested in list order and the first covering one wins, so overlapping areas
        // resolve to the earliest added fight.
        for (ActiveFight fight : data(level).fights) {
            if (fight.covers(pos)) return fight;
        }
        return null;
    }

    private static Data data(ServerLevel level) {
        // On first access this loads the data from the level's storage under DATA_NAME, or makes
        // an empty Data when none exists; later calls return the same cached instance.
        return level.m_8895_().m_164861_(Data::load, Data::new, DATA_NAME);
    }

    /** A raider fight in progress around a camp: everything within radius of its centre. */
    public record ActiveFight(BlockPos center, int radius) {
        boolean covers(BlockPos pos) {
            // Squared distances are compared, so no square root is needed; the cast keeps radius *
            // radius in double. Example: radius 10 gives 100, so a block 6 east and 8 south is
            // covered (36 + 64 = 100), while one 11 east is not.
            return center.m_123331_(pos) <= (double) radius * radius;
        }
    }

    public static final class Data extends SavedData {
        private final Set<Long> protectedBlocks = new HashSet<>();
        private final List<ActiveFight> fights = new ArrayList<>();

        public static Data load(CompoundTag tag) {
            Data data = new Data();
            // An absent key yields an empty array, so a fresh level loads with no protected
            // blocks.
            for (long pos : tag.m_128467_("Protected")) data.protectedBlocks.add(pos);
            // 10 = compound tag
            ListTag list = tag.m_128437_("Fights", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag f = list.m_128728_(i);
                data.fights.add(new ActiveFight(BlockPos.m_122022_(f.m_128454_("Center")), f.m_128451_("Radius")));
            }
            return data;
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            // The set is written as one long array, the same form that load reads back.
            tag.m_128388_("Protected", protectedBlocks.stream().mapToLong(Long::longValue).toArray());
            ListTag list = new ListTag();
            for (ActiveFight fight : fights) {
                CompoundTag f = new CompoundTag();
                f.m_128356_("Center", fight.center().m_121878_());
                f.m_128405_("Radius", fight.radius());
                list.add(f);
            }
            tag.m_128365_("Fights", list);
            return tag;
        }
    }
}
