// Stand-in for Minecraft's FoodProperties, written for this project.
package net.minecraft.world.food;

public class FoodProperties {
}
