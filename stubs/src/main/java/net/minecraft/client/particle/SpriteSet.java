// Stand-in for Minecraft's SpriteSet, written for this project: the sprites of a particle (no
// textures here, so it carries nothing).
package net.minecraft.client.particle;

public interface SpriteSet {
}
