// Stand-in for Forge's IClientItemExtensions, written for this project: an item's client-side hooks.
package net.minecraftforge.client.extensions.common;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;

/**
 * getCapability has no default here; Forge gives getCustomRenderer a default renderer.
 */
public interface IClientItemExtensions {
    /** The renderer that draws the item. */
    BlockEntityWithoutLevelRenderer getCustomRenderer();
}
