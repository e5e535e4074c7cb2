// Stand-in for Minecraft's LevelAccessor, written for this project: the view of a level that Forge's
// block and chunk events hand out.
package net.minecraft.world.level;

public interface LevelAccessor extends BlockGetter {
    /** isClientSide */
    boolean m_5776_();
}
