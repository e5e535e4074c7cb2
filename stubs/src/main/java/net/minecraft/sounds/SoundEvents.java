// Stand-in for Minecraft's SoundEvents, written for this project.
package net.minecraft.sounds;

public class SoundEvents {
}
