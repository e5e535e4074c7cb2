/*
 * Registers two point-of-interest types under "pzc", each matching the block states of one
 * ModBlocks block, with 1 passed as both ticket count and valid range. Their ids must stay equal
 * to the keys ModProfessions builds by name.
 */
package com.example.examplemod.registry;

import com.google.common.collect.ImmutableSet;

import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModPoiTypes {
    private ModPoiTypes() {}

    public static final DeferredRegister<PoiType> POI_TYPES =
            DeferredRegister.create(ForgeRegistries.POI_TYPES, "pzc");

    /**
     * The block is read inside the supplier, so at registration rather than at class load.
     */
    public static final RegistryObject<PoiType> LUMBERJACK = POI_TYPES.register("lumberjack",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.LUMBERJACK.get()
                    .m_49965_().m_61056_()), 1, 1));

    public static final RegistryObject<PoiType> GATHERER = POI_TYPES.register("gatherer",
            () -> new PoiType(ImmutableSet.copyOf(ModBlocks.GATHERER.get()
                    .m_49965_().m_61056_()), 1, 1));
}
