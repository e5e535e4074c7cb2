// Stand-in for Forge's Capability, written for this project.
package net.minecraftforge.common.capabilities;

public class Capability<T> {
}
