// Stand-in for Minecraft's AttributeModifier, written for this project.
package net.minecraft.world.entity.ai.attributes;

public class AttributeModifier {
}
