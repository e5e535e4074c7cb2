// Stand-in for Minecraft's BlockEntityRenderers, written for this project.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderers {
}
