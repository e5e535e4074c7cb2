// Stand-in for Minecraft's BlockEntityRenderer, written for this project: the renderer of a block
// entity type (nothing is drawn here, so it declares nothing).
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

/**
 * Declares no render, unlike Minecraft's.
 */
public interface BlockEntityRenderer<T extends BlockEntity> {
}
