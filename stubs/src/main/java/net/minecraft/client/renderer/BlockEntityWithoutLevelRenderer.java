// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer, written for this project: the renderer
// of items drawn like block entities (nothing is drawn here).
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
