/*
 * Declares the scarecrow block entity renderer; its constructor receives the renderer context and
 * stores nothing, so the renderer carries no state of its own.
 */
package com.example.examplemod.client.render;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Renderer of the scarecrow block entity, as PZCClientSetup registers it. */
public class ScarecrowRenderer implements BlockEntityRenderer<BlockEntity> {

    public ScarecrowRenderer(BlockEntityRendererProvider.Context ctx) {
    }
}
