// Stand-in for Forge's IClientItemExtensions, written for this project.
package net.minecraftforge.client.extensions.common;

public interface IClientItemExtensions {
}
