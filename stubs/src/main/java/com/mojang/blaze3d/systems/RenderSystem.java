// Stand-in for Minecraft's RenderSystem, written for this project.
package com.mojang.blaze3d.systems;

public class RenderSystem {
}
