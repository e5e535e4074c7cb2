// Stand-in for Minecraft's StateDefinition, written for this project.
package net.minecraft.world.level.block.state;

public class StateDefinition {
}
