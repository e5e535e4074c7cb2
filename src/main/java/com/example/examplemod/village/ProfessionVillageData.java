package com.example.examplemod.village;

import com.example.examplemod.event.VillagerBehaviorHandler;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.profession.FarmerResource;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Server-side profession-village state, persisted in the overworld data storage:
 * <ul>
 *   <li>the set of villages with an active voevoda (stored anchors);</li>
 *   <li>the villages whose fisherman barrels were already converted;</li>
 *   <li>module on/off settings for profession work blocks.</li>
 * </ul>
 */
public class ProfessionVillageData extends SavedData {
    private static final String DATA_NAME = "pzc_professions";

    /** Active voevodas: storage keys ({@link VillageSavedData#anchorKey}) of villages. */
    private final Set<String> activeVillages = new HashSet<>();

    /** Storage keys of villages whose fisherman barrels were already converted. */
    private final Set<String> convertedBarrelVillages = new HashSet<>();

    /** Module bitmask per profession work block pos (long). */
    private final Map<Long, Integer> workSettings = new HashMap<>();

    public static ProfessionVillageData get(ServerLevel level) {
        // Always resolved through the overworld, so every dimension shares one instance.
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(
                ProfessionVillageData::load, ProfessionVillageData::new, DATA_NAME);
    }

    /** Whether the anchor's village has an active voevoda. */
    public boolean isVoevodaActive(BlockPos anchor) {
        return activeVillages.contains(VillageSavedData.anchorKey(anchor));
    }

    public void setVoevodaActive(BlockPos anchor, boolean active) {
        String key = VillageSavedData.anchorKey(anchor);
        // Set add/remove return true only on a real change, so saving is flagged only then.
        boolean changed = active ? activeVillages.add(key) : activeVillages.remove(key);
        if (changed) {
            m_77762_();
        }
    }

    /**
     * Adds the village to the active set when an online player is its voevoda;
     * active villages get their fisherman barrels converted once.
     *
     * @return true if the village is considered active after the check
     */
    public static boolean ensureActive(ServerLevel level, BlockPos anchor) {
        ProfessionVillageData data = get(level);
        // An already-active village still passes through the barrel check, which runs at most once
        // per village.
        if (data.isVoevodaActive(anchor)) {
            data.ensureBarrelsConverted(level, anchor);
            return true;
        }
        // An inactive village becomes active only while its voevoda is online.
        if (hasOnlineVoevoda(level, anchor)) {
            data.setVoevodaActive(anchor, true);
            data.ensureBarrelsConverted(level, anchor);
            return true;
        }
        return false;
    }

    /** Runs the fisherman barrel conversion once per village. */
    private void ensureBarrelsConverted(ServerLevel level, BlockPos anchor) {
        // The key is recorded before converting, and the set is persisted, so the conversion never
        // repeats for the same village across saves.
        if (convertedBarrelVillages.add(VillageSavedData.anchorKey(anchor))) {
            VillagerBehaviorHandler.convertFishermanBarrels(level, anchor);
            m_77762_();
        }
    }

    /** True if any online player is currently the voevoda of the anchor's village. */
    private static boolean hasOnlineVoevoda(ServerLevel level, BlockPos anchor) {
        for (ServerPlayer p : level.m_7654_().m_6846_().m_11314_()) {
            PlayerProgressionData pd = p.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION)
                    .resolve().orElse(null);
            if (pd != null && VillageManager.isVoevodaOfAnchor(level, anchor, pd)) {
                return true;
            }
        }
        return false;
    }

    /** Enabled-module bitmask for a work block; every module on when never changed. */
    public int getEnabledMask(BlockPos workPos) {
        // Callers without a profession-specific default get FarmerResource.ALL_MASK.
        return getEnabledMask(workPos, FarmerResource.ALL_MASK);
    }

    /** Enabled-module bitmask for a work block, with a profession-specific default. */
    public int getEnabledMask(BlockPos workPos, int defaultMask) {
        // Settings are keyed by the position's long form, matching the "Pos" value written on
        // save.
        return workSettings.getOrDefault(workPos.m_121878_(), defaultMask);
    }

    public void setEnabledMask(BlockPos workPos, int mask) {
        workSettings.put(workPos.m_121878_(), mask);
        m_77762_();
    }

    /** Drops the settings of a work block. */
    public void removeWorkSetting(BlockPos workPos) {
        if (workSettings.remove(workPos.m_121878_()) != null) {
            m_77762_();
        }
    }

    public static ProfessionVillageData load(CompoundTag tag) {
        ProfessionVillageData data = new ProfessionVillageData();
        // 10 = compound tag type
        ListTag active = tag.m_128437_("Active", 10);
        for (int i = 0; i < active.size(); i++) {
            data.activeVillages.add(active.m_128728_(i).m_128461_("Key"));
        }
        ListTag converted = tag.m_128437_("Converted", 10);
        for (int i = 0; i < converted.size(); i++) {
            data.convertedBarrelVillages.add(converted.m_128728_(i).m_128461_("Key"));
        }
        ListTag work = tag.m_128437_("Work", 10);
        for (int i = 0; i < work.size(); i++) {
            CompoundTag t = work.m_128728_(i);
            // Reads "Pos" as a long and "Mask" as an int, mirroring the save method.
            data.workSettings.put(t.m_128454_("Pos"), t.m_128451_("Mask"));
        }
        return data;
    }

    /**
     * Writes the three collections under "Active", "Converted" and "Work", the names load reads
     * back. Set order is not kept.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag active = new ListTag();
        for (String key : activeVillages) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Key", key);
            active.add(t);
        }
        tag.m_128365_("Active", active);

        ListTag converted = new ListTag();
        for (String key : convertedBarrelVillages) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Key", key);
            converted.add(t);
        }
        tag.m_128365_("Converted", converted);

        ListTag work = new ListTag();
        for (Map.Entry<Long, Integer> e : workSettings.entrySet()) {
            CompoundTag t = new CompoundTag();
            t.m_128356_("Pos", e.getKey());
            t.m_128405_("Mask", e.getValue());
            work.add(t);
        }
        tag.m_128365_("Work", work);
        return tag;
    }
}
