// Stand-in for Minecraft's RenderSystem, written for this project: nothing is rendered, so the
// render-state switches the screens call do nothing.
package com.mojang.blaze3d.systems;

public class RenderSystem {
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }
}
