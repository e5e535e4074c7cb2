// Stand-in for Minecraft's BaseContainerBlockEntity, written for this project.
package net.minecraft.world.level.block.entity;

import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
}
