// Stand-in for Minecraft's BowItem, written for this project.
package net.minecraft.world.item;

/**
 * Cannot be drawn or fired, unlike Minecraft's bow.
 */
public class BowItem extends Item {
    public BowItem(Properties properties) {
        super(properties);
    }
}
