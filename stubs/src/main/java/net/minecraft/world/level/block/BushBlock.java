// Stand-in for Minecraft's BushBlock, written for this project: a plant standing on the ground.
package net.minecraft.world.level.block;

/**
 * Never checks the ground below, unlike Minecraft's BushBlock, which needs support.
 */
public class BushBlock extends Block {
    public BushBlock(Properties properties) {
        super(properties);
    }
}
