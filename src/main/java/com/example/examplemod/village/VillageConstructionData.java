/*
 * Keeps a persistent list of construction sites, each a plain record of position, kind, template
 * group, rotation, village anchor, builder and progress counters, and converts it to and from NBT.
 * get always resolves the overworld's storage, so one instance holds the sites of every dimension.
 * Callers change the list returned by getSites in place and must mark the data dirty themselves
 * for the change to be saved.
 */
package com.example.examplemod.village;

import com.example.examplemod.item.ConstructionSignItem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Construction sites in progress, for all dimensions (each site names its dimension), stored in
 * the overworld data storage.
 */
public class VillageConstructionData extends SavedData {
    /**
     * Key of this data in the overworld's saved-data storage; changing it leaves sites saved under
     * the old key unread.
     */
    private static final String DATA_NAME = "pzc_construction_sites";

    private final List<Site> sites = new ArrayList<>();

    /** One building under construction and its progress. */
    public static class Site {
        /** Level id, e.g. "minecraft:overworld". */
        public String dimension;
        public BlockPos origin;
        public ConstructionSignItem.Kind kind;
        /** Biome group of the template. */
        public String group;
        /** Rotation ordinal. */
        public int rotation;
        public BlockPos villageAnchor;
        /** UUID of the builder, may be null. */
        public String builderUuid;
        public long startGameTime;
        public int placedCount;
        public boolean lampPlaced;

        public Site() {}

        /**
         * Origin and anchor are written as packed longs. Group and builder are left out when null,
         * but the other fields are always written, so dimension, origin, kind and villageAnchor
         * must be set before the data is saved.
         */
        private CompoundTag save() {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Dim", dimension);
            t.m_128356_("Origin", origin.m_121878_());
            t.m_128359_("Kind", kind.name());
            if (group != null) t.m_128359_("Group", group);
            t.m_128405_("Rotation", rotation);
            t.m_128356_("Anchor", villageAnchor.m_121878_());
            if (builderUuid != null) t.m_128359_("Builder", builderUuid);
            t.m_128356_("Start", startGameTime);
            t.m_128405_("Placed", placedCount);
            t.m_128379_("LampPlaced", lampPlaced);
            return t;
        }

        /**
         * Mirrors save. The kind is read back with valueOf from its enum name, so stored names
         * must match the constants, and absent Group or Builder keys are restored as null.
         */
        private static Site load(CompoundTag t) {
            Site site = new Site();
            site.dimension = t.m_128461_("Dim");
            site.origin = BlockPos.m_122022_(t.m_128454_("Origin"));
            site.kind = ConstructionSignItem.Kind.valueOf(t.m_128461_("Kind"));
            site.group = t.m_128441_("Group") ? t.m_128461_("Group") : null;
            site.rotation = t.m_128451_("Rotation");
            site.villageAnchor = BlockPos.m_122022_(t.m_128454_("Anchor"));
            site.builderUuid = t.m_128441_("Builder") ? t.m_128461_("Builder") : null;
            site.startGameTime = t.m_128454_("Start");
            site.placedCount = t.m_128451_("Placed");
            site.lampPlaced = t.m_128471_("LampPlaced");
            return site;
        }
    }

    /**
     * Whatever level is passed, the overworld's storage is used: it loads the data saved under
     * DATA_NAME, or creates an empty instance when none exists.
     */
    public static VillageConstructionData get(ServerLevel level) {
        ServerLevel overworld = level.m_7654_().m_129880_(Level.f_46428_);
        return overworld.m_8895_().m_164861_(VillageConstructionData::load, VillageConstructionData::new, DATA_NAME);
    }

    /** The live list of sites; callers mark the data dirty after changing it. */
    public List<Site> getSites() {
        return sites;
    }

    public static VillageConstructionData load(CompoundTag tag) {
        VillageConstructionData data = new VillageConstructionData();
        // Type 10 asks for compound entries; a missing Sites key yields an empty list, so loading
        // gives no sites.
        ListTag list = tag.m_128437_("Sites", 10);
        for (int i = 0; i < list.size(); i++) {
            data.sites.add(Site.load(list.m_128728_(i)));
        }
        return data;
    }

    /**
     * Writes every site under Sites in list order, so the whole list is rewritten on each save.
     */
    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        ListTag list = new ListTag();
        for (Site site : sites) list.add(site.save());
        tag.m_128365_("Sites", list);
        return tag;
    }
}
