// Stand-in for Minecraft's Abilities, written for this project: what a player may do; instabuild is
// creative mode's "use without consuming".
package net.minecraft.world.entity.player;

/**
 * Only instabuild is kept; Minecraft's Abilities also holds flying, invulnerability, build
 * permission and speeds.
 */
public class Abilities {
    /** instabuild */
    public boolean f_35937_;
}
