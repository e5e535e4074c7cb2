/*
 * Holds one player's skill stars and two village lists, and turns them into NBT and back. Stars
 * live in an EnumMap keyed by skill, and the lists hold VillageKey records that the add methods
 * keep free of duplicates. serializeNBT writes stars under skill names and each list as compounds
 * of dimension and packed position. deserializeNBT clears and refills everything from a tag, so a
 * load replaces the data rather than merging with it.
 */
package com.example.examplemod.progression;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

/**
 * Per-player progression, the value of the PLAYER_PROGRESSION capability: the stars reached in each
 * skill, the villages where the player is voevoda and the villages the player has abandoned.
 * Villages are kept by dimension id and packed anchor position.
 */
public class PlayerProgressionData {
    /** A village: the dimension id ("minecraft:overworld") and the packed anchor position. */
    public record VillageKey(String dimension, long posLong) {
        public BlockPos pos() {
            // Unpacks the long made by BlockPos packing, the inverse of the packing done in the
            // add methods.
            return BlockPos.m_122022_(posLong);
        }
    }

    private final Map<SkillType, Integer> stars = new EnumMap<>(SkillType.class);
    private final List<VillageKey> voevodaVillages = new ArrayList<>();
    private final List<VillageKey> abandonedVillages = new ArrayList<>();

    /** Number of stars reached in the skill, 0 when none. */
    public int getStars(SkillType skill) {
        return stars.getOrDefault(skill, 0);
    }

    public void setStars(SkillType skill, int count) {
        // Replaces any previous count for the skill.
        stars.put(skill, count);
    }

    /** Stars are reached in order, so star n is held once the skill has at least n stars. */
    public boolean hasStar(SkillType skill, int star) {
        return getStars(skill) >= star;
    }

    /** The live list; callers remove entries from it directly. */
    public List<VillageKey> getVoevodaVillages() {
        return voevodaVillages;
    }

    public void addVoevodaVillage(String dimensionId, BlockPos anchor) {
        VillageKey key = new VillageKey(dimensionId, anchor.m_121878_());
        // Records compare by dimension and position, so adding the same village twice keeps one
        // entry; contains scans the whole list.
        if (!voevodaVillages.contains(key)) voevodaVillages.add(key);
    }

    public List<VillageKey> getAbandonedVillages() {
        return abandonedVillages;
    }

    public void addAbandonedVillage(String dimensionId, BlockPos anchor) {
        VillageKey key = new VillageKey(dimensionId, anchor.m_121878_());
        if (!abandonedVillages.contains(key)) abandonedVillages.add(key);
    }

    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        CompoundTag starsTag = new CompoundTag();
        for (Map.Entry<SkillType, Integer> e : stars.entrySet()) {
            // Keyed by enum name, so renaming a SkillType loses its stars on the next load.
            starsTag.m_128405_(e.getKey().name(), e.getValue());
        }
        tag.m_128365_("Stars", starsTag);
        tag.m_128365_("VoevodaVillages", saveVillages(voevodaVillages));
        tag.m_128365_("AbandonedVillages", saveVillages(abandonedVillages));
        return tag;
    }

    public void deserializeNBT(CompoundTag tag) {
        stars.clear();
        CompoundTag starsTag = tag.m_128469_("Stars");
        for (SkillType skill : SkillType.values()) {
            // Only skills present in the tag are loaded; missing ones read as 0 through getStars,
            // and names in the tag that match no skill are ignored.
            if (starsTag.m_128441_(skill.name())) stars.put(skill, starsTag.m_128451_(skill.name()));
        }
        // 10 is the compound tag type id; a stored list of any other type comes back empty.
        loadVillages(tag.m_128437_("VoevodaVillages", 10), voevodaVillages);
        loadVillages(tag.m_128437_("AbandonedVillages", 10), abandonedVillages);
    }

    private static ListTag saveVillages(List<VillageKey> villages) {
        ListTag list = new ListTag();
        for (VillageKey key : villages) {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Dim", key.dimension());
            t.m_128356_("Pos", key.posLong());
            list.add(t);
        }
        return list;
    }

    private static void loadVillages(ListTag list, List<VillageKey> into) {
        // Clearing first makes a load onto an existing object replace the list instead of
        // appending to it.
        into.clear();
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.m_128728_(i);
            into.add(new VillageKey(t.m_128461_("Dim"), t.m_128454_("Pos")));
        }
    }
}
