// Stand-in for Minecraft's DifficultyInstance, written for this project: the local difficulty at a
// place, as the level hands it to spawning code (the stand-in's world is on normal difficulty).
package net.minecraft.world;

public class DifficultyInstance {
    private final float effectiveDifficulty;

    /** Normal difficulty after levelTime ticks: 1.5, rising to 2.0 over the first days of the world. */
    public DifficultyInstance(long levelTime) {
        float rise = Math.max(0F, Math.min(1F, (levelTime - 72000F) / 1440000F)) * 0.25F;
        this.effectiveDifficulty = 2F * (0.75F + rise);
    }
}
