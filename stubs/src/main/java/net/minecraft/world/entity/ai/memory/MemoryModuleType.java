// Stand-in for Minecraft's MemoryModuleType, written for this project.
package net.minecraft.world.entity.ai.memory;

public class MemoryModuleType<U> {
}
