// Stand-in for Minecraft's AttributeSupplier, written for this project.
package net.minecraft.world.entity.ai.attributes;

public class AttributeSupplier {
}
