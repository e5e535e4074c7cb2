// Stand-in for Minecraft's CrossbowItem, written for this project.
package net.minecraft.world.item;

/**
 * Cannot be loaded or fired, unlike Minecraft's crossbow.
 */
public class CrossbowItem extends Item {
    public CrossbowItem(Properties properties) {
        super(properties);
    }
}
