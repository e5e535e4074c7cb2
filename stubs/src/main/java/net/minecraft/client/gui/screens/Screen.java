// Stand-in for Minecraft's Screen, written for this project.
package net.minecraft.client.gui.screens;

public abstract class Screen {
}
