// Stand-in for Minecraft's BiomeTags, written for this project: the biome tags the mod reads, whose
// contents are the tag files under data/minecraft/tags/worldgen/biome.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    private BiomeTags() {}

    /** HAS_VILLAGE_DESERT */
    public static final TagKey<Biome> f_207590_ = create("has_structure/village_desert");
    /** HAS_VILLAGE_SAVANNA */
    public static final TagKey<Biome> f_207592_ = create("has_structure/village_savanna");
    /** HAS_VILLAGE_SNOWY */
    public static final TagKey<Biome> f_207593_ = create("has_structure/village_snowy");
    /** HAS_VILLAGE_TAIGA */
    public static final TagKey<Biome> f_207594_ = create("has_structure/village_taiga");

    private static TagKey<Biome> create(String path) {
        return TagKey.m_203882_(Registries.BIOME, new ResourceLocation(path));
    }
}
