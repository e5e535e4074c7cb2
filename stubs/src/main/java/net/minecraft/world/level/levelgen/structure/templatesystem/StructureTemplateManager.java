// Stand-in for Minecraft's StructureTemplateManager, written for this project.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructureTemplateManager {
}
