/*
 * register accepts the mod event bus but has an empty body, so calling it registers nothing.
 */
package com.example.examplemod.registry;

import net.minecraftforge.eventbus.api.IEventBus;

/** Recipe registration of the "pzc" namespace; nothing in this tree registers a recipe type. */
public final class ModRecipes {
    private ModRecipes() {}

    public static void register(IEventBus modEventBus) {
    }
}
