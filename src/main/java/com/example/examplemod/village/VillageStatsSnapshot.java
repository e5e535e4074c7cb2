/*
 * Holds a village's headcounts, defence counts, blood-moon state, day values, material stock and
 * per-profession occupancy as an immutable record, and converts it to and from a CompoundTag. save
 * writes every scalar under a fixed key and turns the two lists into lists of compound tags. load
 * reads the same keys back, fills in defaults for a few absent keys and discards list entries it
 * cannot use. The key strings in save and load must stay identical, because a renamed key no
 * longer matches when the tag is read back.
 */
package com.example.examplemod.village;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Köy istatistiklerinin NBT'ye kaydedilen anlık görüntüsü.
 */
public record VillageStatsSnapshot(
        int villagers,
        int warriors,
        int rangers,
        int unemployed,
        int children,
        int homeless,
        int blacksmiths,
        int headmen,
        int otherProfessions,
        int freeBeds,
        int autoCrossbows,
        int spikeTraps,
        int dragonLamps,
        int guardKills,
        boolean bloodMoonActive,
        int nightsUntil,
        int bloodMoonsSurvived,
        long day,
        long dayTime,
        List<MaterialEntry> materials,
        List<ProfessionEntry> professionList) {

    /**
     * One stocked material and its amount; save stores the item by its registry key string, and
     * load keeps the entry only when its count is above zero.
     */
    public record MaterialEntry(Item item, int count) {}

    /** Bir zone'daki tek bir meslek turunun doluluk snapshot'i (occupied/total). */
    public record ProfessionEntry(String professionId, int occupied, int total) {}

    /**
     * Scalars go under keys named after their fields. Materials and OtherProfessionsList hold one
     * compound per list entry, in list order, and a ProfessionEntry's occupied value is stored
     * under Count with total under Total, which load reads back under the same keys.
     */
    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Villagers", villagers);
        tag.m_128405_("Warriors", warriors);
        tag.m_128405_("Rangers", rangers);
        tag.m_128405_("Unemployed", unemployed);
        tag.m_128405_("Children", children);
        tag.m_128405_("Homeless", homeless);
        tag.m_128405_("Blacksmiths", blacksmiths);
        tag.m_128405_("Headmen", headmen);
        tag.m_128405_("OtherProfessions", otherProfessions);
        tag.m_128405_("FreeBeds", freeBeds);
        tag.m_128405_("AutoCrossbows", autoCrossbows);
        tag.m_128405_("SpikeTraps", spikeTraps);
        tag.m_128405_("DragonLamps", dragonLamps);
        tag.m_128405_("GuardKills", guardKills);
        tag.m_128379_("BloodMoonActive", bloodMoonActive);
        tag.m_128405_("NightsUntil", nightsUntil);
        tag.m_128405_("BloodMoonsSurvived", bloodMoonsSurvived);
        tag.m_128356_("Day", day);
        tag.m_128356_("DayTime", dayTime);

        ListTag items = new ListTag();
        for (MaterialEntry entry : materials) {
            CompoundTag itemTag = new CompoundTag();
            // The item is written as the string form of its key in BuiltInRegistries.f_257033_,
            // which load parses back with ResourceLocation.m_135820_ and looks up in the same
            // registry.
            itemTag.m_128359_("Item", BuiltInRegistries.f_257033_.m_7981_(entry.item()).toString());
            itemTag.m_128405_("Count", entry.count());
            items.add(itemTag);
        }
        tag.m_128365_("Materials", items);

        ListTag professions = new ListTag();
        for (ProfessionEntry entry : professionList) {
            CompoundTag profTag = new CompoundTag();
            profTag.m_128359_("Id", entry.professionId());
            profTag.m_128405_("Count", entry.occupied());
            profTag.m_128405_("Total", entry.total());
            professions.add(profTag);
        }
        tag.m_128365_("OtherProfessionsList", professions);
        return tag;
    }

    public static VillageStatsSnapshot load(CompoundTag tag) {
        List<MaterialEntry> materials = new ArrayList<>();
        // Element type 10 selects compound tags, the only element kind save puts into this list
        // and into OtherProfessionsList.
        ListTag items = tag.m_128437_("Materials", 10);
        for (int i = 0; i < items.size(); i++) {
            CompoundTag itemTag = items.m_128728_(i);
            ResourceLocation id = ResourceLocation.m_135820_(itemTag.m_128461_("Item"));
            // An id that fails to parse is mapped to Items.f_41852_, and the check below skips
            // both that item and any entry whose Count is not positive, so {Item: valid id, Count:
            // 0} is dropped.
            Item item = id == null ? Items.f_41852_ : BuiltInRegistries.f_257033_.m_7745_(id);
            if (item != Items.f_41852_ && itemTag.m_128451_("Count") > 0) {
                materials.add(new MaterialEntry(item, itemTag.m_128451_("Count")));
            }
        }

        List<ProfessionEntry> professions = new ArrayList<>();
        ListTag profTags = tag.m_128437_("OtherProfessionsList", 10);
        // hasTotals becomes true as soon as any profession entry carries a Total key, and this one
        // flag then changes the filter below for every entry in the list.
        boolean hasTotals = false;
        for (int i = 0; i < profTags.size(); i++) {
            if (profTags.m_128728_(i).m_128441_("Total")) {
                hasTotals = true;
                break;
            }
        }
        for (int i = 0; i < profTags.size(); i++) {
            CompoundTag profTag = profTags.m_128728_(i);
            String profId = profTag.m_128461_("Id");
            int occupied = profTag.m_128451_("Count");
            // An entry without Total gets -1, so a missing total stays distinguishable from a
            // stored zero.
            int total = profTag.m_128441_("Total") ? profTag.m_128451_("Total") : -1;
            // Entries with an empty id are always dropped. When totals exist, every other entry is
            // kept even at Count 0; when none do, zero-count entries are dropped. For
            // [{Id:a,Count:0},{Id:b,Count:2}] with no Total anywhere, only (b, 2, -1) survives.
            if (!profId.isEmpty() && (hasTotals || occupied > 0)) {
                professions.add(new ProfessionEntry(profId, occupied, total));
            }
        }

        // FreeBeds falls back to 0 and NightsUntil to -1 when their keys are absent; every other
        // scalar is read directly.
        return new VillageStatsSnapshot(
                tag.m_128451_("Villagers"),
                tag.m_128451_("Warriors"),
                tag.m_128451_("Rangers"),
                tag.m_128451_("Unemployed"),
                tag.m_128451_("Children"),
                tag.m_128451_("Homeless"),
                tag.m_128451_("Blacksmiths"),
                tag.m_128451_("Headmen"),
                tag.m_128451_("OtherProfessions"),
                tag.m_128441_("FreeBeds") ? tag.m_128451_("FreeBeds") : 0,
                tag.m_128451_("AutoCrossbows"),
                tag.m_128451_("SpikeTraps"),
                tag.m_128451_("DragonLamps"),
                tag.m_128451_("GuardKills"),
                tag.m_128471_("BloodMoonActive"),
                tag.m_128441_("NightsUntil") ? tag.m_128451_("NightsUntil") : -1,
                tag.m_128451_("BloodMoonsSurvived"),
                tag.m_128454_("Day"),
                tag.m_128454_("DayTime"),
                materials,
                professions);
    }
}
