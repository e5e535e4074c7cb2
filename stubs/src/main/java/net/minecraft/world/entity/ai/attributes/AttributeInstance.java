// Stand-in for Minecraft's AttributeInstance, written for this project.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
}
