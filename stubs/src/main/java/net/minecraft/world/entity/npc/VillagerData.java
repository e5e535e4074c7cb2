// Stand-in for Minecraft's VillagerData, written for this project: a villager's profession and
// level; the setters return a changed copy.
package net.minecraft.world.entity.npc;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Holds only a profession and a level; Minecraft's VillagerData also holds the villager type.
 */
public class VillagerData {
    private final VillagerProfession profession;
    private final int level;

    public VillagerData(VillagerProfession profession, int level) {
        this.profession = profession;
        // Kept as given; Minecraft's VillagerData raises a level below 1 to 1.
        this.level = level;
    }

    /** getProfession */
    public VillagerProfession m_35571_() {
        return profession;
    }

    /** getLevel */
    public int m_35576_() {
        return level;
    }

    /** setProfession */
    public VillagerData m_35565_(VillagerProfession profession) {
        return new VillagerData(profession, level);
    }

    /** setLevel */
    public VillagerData m_35561_(int level) {
        return new VillagerData(profession, level);
    }

    /** The tag the villagers keep it under: the profession's id and the level. */
    public CompoundTag save() {
        CompoundTag data = new CompoundTag();
        data.m_128359_("profession", String.valueOf(BuiltInRegistries.f_256735_.m_7981_(profession)));
        data.m_128405_("level", level);
        return data;
    }

    /** Read back from {@link #save()}; an unknown profession reads as none. */
    public static VillagerData load(CompoundTag data) {
        ResourceLocation id = ResourceLocation.m_135820_(data.m_128461_("profession"));
        VillagerProfession profession = id == null ? null : BuiltInRegistries.f_256735_.m_7745_(id);
        return new VillagerData(profession == null ? VillagerProfession.f_35585_ : profession, data.m_128451_("level"));
    }

    @Override
    public String toString() {
        return "VillagerData[" + profession + ", " + level + "]";
    }
}
