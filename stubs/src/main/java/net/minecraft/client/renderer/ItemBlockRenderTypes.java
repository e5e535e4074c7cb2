// Stand-in for Minecraft's ItemBlockRenderTypes, written for this project: the render layer set for
// each block (solid unless set).
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.Block;

public class ItemBlockRenderTypes {
    private static final Map<Block, RenderType> LAYERS = new HashMap<>();

    /** Forge's setRenderLayer */
    public static void setRenderLayer(Block block, RenderType type) {
        // Nothing reads these layers back here.
        LAYERS.put(block, type);
    }
}
