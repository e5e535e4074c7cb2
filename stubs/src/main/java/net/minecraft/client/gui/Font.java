// Stand-in for Minecraft's Font, written for this project.
package net.minecraft.client.gui;

public class Font {
}
