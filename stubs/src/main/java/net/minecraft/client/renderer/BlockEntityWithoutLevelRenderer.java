// Stand-in for Minecraft's BlockEntityWithoutLevelRenderer, written for this project.
package net.minecraft.client.renderer;

public class BlockEntityWithoutLevelRenderer {
}
