// Stand-in for Minecraft's Stats, written for this project.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public class Stats {
    private Stats() {}

    /** ITEM_USED */
    public static final StatType<Item> f_12982_ = new StatType<>("minecraft:used");
}
