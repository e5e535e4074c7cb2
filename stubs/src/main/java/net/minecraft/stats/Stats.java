// Stand-in for Minecraft's Stats, written for this project.
package net.minecraft.stats;

public class Stats {
}
