// Stand-in for Minecraft's EquipmentSlot, written for this project.
package net.minecraft.world.entity;

public enum EquipmentSlot {
}
