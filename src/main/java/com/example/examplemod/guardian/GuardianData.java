/*
 * Keeps a level's protected block positions as a set of packed longs in saved data. get fetches
 * the data from the level's storage under one name or creates it there. load rebuilds the set from
 * a long array, and saving writes the set back as an array.
 */
package com.example.examplemod.guardian;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The Guardian boss area of a level: the blocks under Guardian protection. */
public class GuardianData extends SavedData {
    private static final String DATA_NAME = "pzc_guardian";

    /**
     * Positions are kept as longs, and isProtected converts the position it is asked about the
     * same way before looking it up.
     */
    private final Set<Long> protectedBlocks = new HashSet<>();

    public static GuardianData get(ServerLevel level) {
        return level.m_8895_().m_164861_(GuardianData::load, GuardianData::new, DATA_NAME);
    }

    public boolean isProtected(BlockPos pos) {
        return protectedBlocks.contains(pos.m_121878_());
    }

    public static GuardianData load(CompoundTag tag) {
        GuardianData data = new GuardianData();
        for (long pos : tag.m_128467_("Protected")) data.protectedBlocks.add(pos);
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        // A hash set has no fixed order, so the array may be written in a different order on each
        // save; only membership matters.
        tag.m_128388_("Protected", protectedBlocks.stream().mapToLong(Long::longValue).toArray());
        return tag;
    }
}
