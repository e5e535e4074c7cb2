/*
 * Keeps one lazily created renderer in a static field; the first call builds it, and every later
 * call returns that same object.
 */
package com.example.examplemod.client.render;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/** The dragon lamp item's renderer; one shared instance, built on the first request. */
public class DragonLampItemRenderer extends BlockEntityWithoutLevelRenderer {

    private static DragonLampItemRenderer instance;

    public static BlockEntityWithoutLevelRenderer getInstance() {
        if (instance == null) instance = new DragonLampItemRenderer();
        return instance;
    }
}
