// Stand-in for Forge's LazyOptional, written for this project.
package net.minecraftforge.common.util;

public class LazyOptional<T> {
}
