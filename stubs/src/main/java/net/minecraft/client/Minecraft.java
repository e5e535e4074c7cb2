// Stand-in for Minecraft's Minecraft, written for this project.
package net.minecraft.client;

public class Minecraft {
}
