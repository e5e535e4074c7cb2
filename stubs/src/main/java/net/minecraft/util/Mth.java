// Stand-in for Minecraft's Mth, written for this project: the math helpers the mod calls.
package net.minecraft.util;

public class Mth {
    private Mth() {}

    /** clamp(int) */
    public static int m_14045_(int value, int min, int max) { return Math.min(Math.max(value, min), max); }

    /** sqrt(float) */
    public static float m_14116_(float value) { return (float) Math.sqrt(value); }
}
