// Stand-in for Minecraft's Attribute, written for this project.
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
}
