/*
 * Creates an empty deferred register for the vanilla creative-tab registry; no tab is registered
 * here, so attaching it to the bus adds nothing.
 */
package com.example.examplemod.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraftforge.registries.DeferredRegister;

/** Creative-mode tab register of the "pzc" namespace. */
public final class ModCreativeTabs {
    private ModCreativeTabs() {}

    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "pzc");
}
