/*
 * Declares the dragon lamp block entity renderer; its constructor receives the renderer context
 * and keeps nothing from it, so the renderer holds no state.
 */
package com.example.examplemod.client.render;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Renderer of the dragon lamp block entity, as PZCClientSetup registers it. */
public class DragonLampRenderer implements BlockEntityRenderer<BlockEntity> {

    public DragonLampRenderer(BlockEntityRendererProvider.Context ctx) {
    }
}
