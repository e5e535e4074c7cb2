// Stand-in for Minecraft's ItemBlockRenderTypes, written for this project.
package net.minecraft.client.renderer;

public class ItemBlockRenderTypes {
}
