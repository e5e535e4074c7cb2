// Stand-in for Minecraft's RenderType, written for this project.
package net.minecraft.client.renderer;

public class RenderType {
}
