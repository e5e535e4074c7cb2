// Stand-in for Minecraft's Biomes, written for this project: the keys of the biomes the stand-in has
// (the village biomes), each registered with a Biome.
package net.minecraft.world.level.biome;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public final class Biomes {
    private Biomes() {}

    public static final ResourceKey<Biome> PLAINS = register("plains");
    public static final ResourceKey<Biome> DESERT = register("desert");
    public static final ResourceKey<Biome> SAVANNA = register("savanna");
    public static final ResourceKey<Biome> TAIGA = register("taiga");
    public static final ResourceKey<Biome> SNOWY_PLAINS = register("snowy_plains");

    private static ResourceKey<Biome> register(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        // Minecraft's Biomes only creates keys; this stub also registers an empty Biome under each
        // one in BuiltInRegistries.
        BuiltInRegistries.BIOME.register(id, new Biome());
        return ResourceKey.m_135785_(Registries.BIOME, id);
    }
}
