/*
 * Registers three villager professions under "pzc"; each profession's two predicates decide which
 * POI holders count as its held and its acquirable job sites. The lumberjack and gatherer
 * professions refer to the POI types of ModPoiTypes through ResourceKeys built from the same
 * names, so the keys exist without touching those RegistryObjects.
 */
package com.example.examplemod.registry;

import com.google.common.collect.ImmutableSet;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModProfessions {
    private ModProfessions() {}

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(ForgeRegistries.VILLAGER_PROFESSIONS, "pzc");

    /**
     * The held job site is tested against PoiTypes.f_218061_, but the acquirable predicate is
     * always false, so no job site can lead a villager to take this profession; requested items
     * and secondary blocks are empty.
     */
    public static final RegistryObject<VillagerProfession> HEADMAN = PROFESSIONS.register("headman",
            () -> new VillagerProfession(
                    "headman",
                    holder -> holder.m_203565_(PoiTypes.f_218061_),
                    holder -> false,
                    ImmutableSet.of(),
                    ImmutableSet.of(),
                    SoundEvents.f_12210_.m_203334_()));

    /**
     * Must equal the id ModPoiTypes registers, pzc:lumberjack; if the two drift apart, both
     * predicates below match nothing and no error is raised.
     */
    public static final ResourceKey<PoiType> LUMBERJACK_POI =
            ResourceKey.m_135785_(Registries.f_256805_,
                    new ResourceLocation("pzc", "lumberjack"));

    /**
     * Held and acquirable job sites test the same key, so a villager can both claim and keep a
     * lumberjack POI.
     */
    public static final RegistryObject<VillagerProfession> LUMBERJACK = PROFESSIONS.register("lumberjack",
            () -> new VillagerProfession(
                    "lumberjack",
                    holder -> holder.m_203565_(LUMBERJACK_POI),
                    holder -> holder.m_203565_(LUMBERJACK_POI),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12630_));

    /**
     * Mirrors LUMBERJACK_POI for pzc:gatherer, with the same need to match ModPoiTypes.
     */
    public static final ResourceKey<PoiType> GATHERER_POI =
            ResourceKey.m_135785_(Registries.f_256805_,
                    new ResourceLocation("pzc", "gatherer"));

    public static final RegistryObject<VillagerProfession> GATHERER = PROFESSIONS.register("gatherer",
            () -> new VillagerProfession(
                    "gatherer",
                    holder -> holder.m_203565_(GATHERER_POI),
                    holder -> holder.m_203565_(GATHERER_POI),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12457_));
}
