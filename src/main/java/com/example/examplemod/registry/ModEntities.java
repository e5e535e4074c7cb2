/*
 * Registers the guard entity type through a DeferredRegister and, from the class's static mod-bus
 * listener, pairs that type with the attribute set built by VillageGuardEntity.createAttributes.
 * Both steps must reach the mod bus: without the attribute entry, the game has no attributes for
 * the type when a guard is created.
 */
package com.example.examplemod.registry;

import com.example.examplemod.entity.guard.VillageGuardEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Entity types of the "pzc" namespace. The guard's attributes are registered on the mod bus, so that
 * a guard created from VILLAGE_GUARD has its health, speed and the rest.
 */
@Mod.EventBusSubscriber(modid = "pzc", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class ModEntities {
    private ModEntities() {}

    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "pzc");

    /** Villager-sized. */
    public static final RegistryObject<EntityType<VillageGuardEntity>> VILLAGE_GUARD = ENTITY_TYPES.register("village_guard",
            () -> EntityType.Builder.<VillageGuardEntity>m_20704_(VillageGuardEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 1.95F)
                    .m_20712_("village_guard"));

    /**
     * Runs on the mod bus after entity types are registered, so VILLAGE_GUARD.get() resolves;
     * build() turns the attribute builder into the supplier that the event stores for the type.
     */
    @SubscribeEvent
    public static void onAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(VILLAGE_GUARD.get(), VillageGuardEntity.createAttributes().m_22265_());
    }
}
