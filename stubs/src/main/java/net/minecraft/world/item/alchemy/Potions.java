// Stand-in for Minecraft's Potions, written for this project: the potion kinds the project names.
package net.minecraft.world.item.alchemy;

public class Potions {
    /** EMPTY */
    public static final Potion f_43598_ = new Potion("empty");
    /** STRONG_HEALING */
    public static final Potion f_43581_ = new Potion("strong_healing");
}
