// Stand-in for Minecraft's GuiGraphics, written for this project.
package net.minecraft.client.gui;

public class GuiGraphics {
}
