// Stand-in for Minecraft's MerchantMenu, written for this project.
package net.minecraft.world.inventory;

public class MerchantMenu extends AbstractContainerMenu {
}
