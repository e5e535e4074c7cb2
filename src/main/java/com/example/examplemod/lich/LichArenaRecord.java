/*
 * Holds one arena's state: inclusive corner bounds, sets of packed position keys for protected
 * blocks and construct cells, and the won flag. LichData scans these records to find the arena at
 * a position and persists each one through save and load. Those two use the same tag keys, so a
 * saved record reads back the same.
 */
package com.example.examplemod.lich;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

/**
 * One Lich arena: its bounds, its protected blocks, the blocks of its summoning construct and
 * whether it has been won.
 */
public class LichArenaRecord {
    /** Opposite corners of the arena, both inclusive. */
    final BlockPos min;
    final BlockPos max;
    /**
     * Positions are stored as the long from m_121878_. LichData.isProtected and LichSummonTrigger
     * look up the same key, and the HashSet drops duplicates.
     */
    final Set<Long> protectedBlocks = new HashSet<>();
    final Set<Long> constructCells = new HashSet<>();
    /** Once won, the construct no longer summons the Lich; its cells are only protected. */
    boolean won;

    LichArenaRecord(BlockPos min, BlockPos max) {
        this.min = min;
        this.max = max;
    }

    /**
     * Inclusive test on each axis. It relies on min holding the smaller coordinate on every axis,
     * because nothing here sorts the corners. With min (0,60,0) and max (10,70,10), (10,65,0) is
     * inside and (11,65,0) is not.
     */
    boolean contains(BlockPos pos) {
        return pos.m_123341_() >= min.m_123341_() && pos.m_123341_() <= max.m_123341_()
                && pos.m_123342_() >= min.m_123342_() && pos.m_123342_() <= max.m_123342_()
                && pos.m_123343_() >= min.m_123343_() && pos.m_123343_() <= max.m_123343_();
    }

    CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128356_("Min", min.m_121878_());
        tag.m_128356_("Max", max.m_121878_());
        tag.m_128388_("Protected", protectedBlocks.stream().mapToLong(Long::longValue).toArray());
        tag.m_128388_("Construct", constructCells.stream().mapToLong(Long::longValue).toArray());
        tag.m_128379_("Won", won);
        return tag;
    }

    /**
     * Rebuilds the corners from the stored longs and refills both sets from the arrays written by
     * save.
     */
    static LichArenaRecord load(CompoundTag tag) {
        LichArenaRecord arena = new LichArenaRecord(BlockPos.m_122022_(tag.m_128454_("Min")),
                BlockPos.m_122022_(tag.m_128454_("Max")));
        for (long pos : tag.m_128467_("Protected")) arena.protectedBlocks.add(pos);
        for (long pos : tag.m_128467_("Construct")) arena.constructCells.add(pos);
        arena.won = tag.m_128471_("Won");
        return arena;
    }
}
