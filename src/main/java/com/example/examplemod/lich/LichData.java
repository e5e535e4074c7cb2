/*
 * Keeps the level's list of Lich arenas as saved data under one name, fetched or created through
 * the level's data storage by get. Lookups scan the list in order, so where bounds overlap the
 * first containing arena wins. load and m_7176_ read and write the same Arenas list of compound
 * records.
 */
package com.example.examplemod.lich;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.saveddata.SavedData;

/** The Lich arenas of a level. */
public class LichData extends SavedData {
    private static final String DATA_NAME = "pzc_lich_arenas";

    private final List<LichArenaRecord> arenas = new ArrayList<>();

    public static LichData get(ServerLevel level) {
        // Uses load when saved data exists and the no-argument constructor otherwise, both under
        // DATA_NAME.
        return level.m_8895_().m_164861_(LichData::load, LichData::new, DATA_NAME);
    }

    /** The arena whose bounds contain the position, or null. */
    public LichArenaRecord arenaAt(BlockPos pos) {
        // Linear scan in list order; the first arena whose bounds contain the position is returned
        // even if a later one also does.
        for (LichArenaRecord arena : arenas) {
            if (arena.contains(pos)) return arena;
        }
        return null;
    }

    /** A protected arena block or a construct cell: it can be neither broken nor placed. */
    public boolean isProtected(BlockPos pos) {
        LichArenaRecord arena = arenaAt(pos);
        if (arena == null) return false;
        long key = pos.m_121878_();
        // Only the first containing arena's sets are checked, so a key held by a later,
        // overlapping arena is not found here.
        return arena.protectedBlocks.contains(key) || arena.constructCells.contains(key);
    }

    public static LichData load(CompoundTag tag) {
        LichData data = new LichData();
        // 10 = compound tag
        ListTag list = tag.m_128437_("Arenas", 10);
        // Each list entry becomes one record, in saved order, which keeps the first-match order of
        // arenaAt across saves.
        for (int i = 0; i < list.size(); i++) data.arenas.add(LichArenaRecord.load(list.m_128728_(i)));
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (LichArenaRecord arena : arenas) list.add(arena.save());
        tag.m_128365_("Arenas", list);
        return tag;
    }
}
