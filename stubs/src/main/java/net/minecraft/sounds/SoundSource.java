// Stand-in for Minecraft's SoundSource, written for this project: the volume categories of sounds
// that the mod plays in.
package net.minecraft.sounds;

public enum SoundSource {
    /**
     * Minecraft also has MASTER, PLAYERS and others.
     */
    BLOCKS, HOSTILE, NEUTRAL
}
