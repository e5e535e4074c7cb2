// Stand-in for Minecraft's CreativeModeTabs, written for this project.
package net.minecraft.world.item;

public class CreativeModeTabs {
}
