/*
 * Creates an empty deferred register for mob effects under "pzc"; none are registered here, so
 * attaching it adds nothing.
 */
package com.example.examplemod.registry;

import net.minecraft.world.effect.MobEffect;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** Mob-effect register of the "pzc" namespace. */
public final class ModMobEffects {
    private ModMobEffects() {}

    public static final DeferredRegister<MobEffect> MOB_EFFECTS =
            DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "pzc");
}
