// Stand-in for Minecraft's BlockBehaviour, written for this project.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {
}
