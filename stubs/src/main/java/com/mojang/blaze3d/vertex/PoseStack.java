// Stand-in for Minecraft's PoseStack, written for this project.
package com.mojang.blaze3d.vertex;

public class PoseStack {
}
