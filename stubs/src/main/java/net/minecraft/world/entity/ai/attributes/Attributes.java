// Stand-in for Minecraft's Attributes, written for this project.
package net.minecraft.world.entity.ai.attributes;

public class Attributes {
}
