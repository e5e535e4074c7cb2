// Stand-in for Minecraft's SimpleSoundInstance, written for this project.
package net.minecraft.client.resources.sounds;

public class SimpleSoundInstance {
}
