// Stand-in for Minecraft's BlockEntityRendererProvider, written for this project: builds a block
// entity renderer from the renderer context.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.world.level.block.entity.BlockEntity;

@FunctionalInterface
public interface BlockEntityRendererProvider<T extends BlockEntity> {
    /** create */
    BlockEntityRenderer<T> m_173570_(Context context);

    /** The renderer context (nothing to carry here). */
    class Context {
    }
}
