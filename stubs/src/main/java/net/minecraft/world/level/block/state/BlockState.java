// Stand-in for Minecraft's BlockState, written for this project: a block with property values,
// answering what the level asks of it from the block and its properties.
package net.minecraft.world.level.block.state;

import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.VoxelShape;

public class BlockState extends StateHolder<Block, BlockState> {
    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        super(owner, values);
    }

    /** getBlock */
    public Block m_60734_() {
        return f_61112_;
    }

    /** is(Block) */
    public boolean m_60713_(Block block) {
        return f_61112_ == block;
    }

    /** is(TagKey) */
    public boolean m_204336_(TagKey<Block> tag) {
        return BuiltInRegistries.BLOCK.isInTag(tag, f_61112_);
    }

    /** isAir */
    public boolean m_60795_() {
        return f_61112_.f_60439_.air;
    }

    /** canBeReplaced */
    public boolean m_247087_() {
        return f_61112_.f_60439_.replaceable;
    }

    /** hasBlockEntity */
    public boolean m_155947_() {
        return f_61112_ instanceof EntityBlock;
    }

    /** getFluidState */
    public FluidState m_60819_() {
        return f_61112_.m_5888_(this);
    }

    /** getShape */
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        // This passes a null context where Minecraft passes CollisionContext.empty(), and so does
        // the collision shape below, so an override that reads its context must allow null here.
        return f_61112_.m_5940_(this, level, pos, null);
    }

    /** getCollisionShape */
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return f_61112_.m_5939_(this, level, pos, null);
    }

    /** isFaceSturdy: whether one box of the outline covers the whole face on that side */
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction side) {
        if (!f_61112_.f_60439_.hasCollision) return false;
        // Only one box on its own can count, so a face covered by two boxes together reads false
        // here, whereas Minecraft tests the whole face of the support shape.
        for (AABB b : m_60808_(level, pos).m_83299_()) {
            boolean coversX = b.f_82288_ <= 0 && b.f_82291_ >= 1, coversY = b.f_82289_ <= 0 && b.f_82292_ >= 1, coversZ = b.f_82290_ <= 0 && b.f_82293_ >= 1;
            boolean covers = switch (side) {
                case UP -> b.f_82292_ >= 1 && coversX && coversZ;
                case DOWN -> b.f_82289_ <= 0 && coversX && coversZ;
                case NORTH -> b.f_82290_ <= 0 && coversX && coversY;
                case SOUTH -> b.f_82293_ >= 1 && coversX && coversY;
                case WEST -> b.f_82288_ <= 0 && coversY && coversZ;
                case EAST -> b.f_82291_ >= 1 && coversY && coversZ;
            };
            if (covers) return true;
        }
        return false;
    }

    /** isRedstoneConductor: an opaque full cube */
    public boolean m_60796_(BlockGetter level, BlockPos pos) {
        if (!f_61112_.f_60439_.canOcclude || !f_61112_.f_60439_.hasCollision) return false;
        for (AABB b : m_60808_(level, pos).m_83299_()) {
            if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1) return true;
        }
        return false;
    }

    /** rotate */
    public BlockState m_60717_(Rotation rotation) {
        return f_61112_.m_6843_(this, rotation);
    }

    /** use: the block's answer to a right click */
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return f_61112_.m_6227_(this, level, hit.m_82425_(), player, hand, hit);
    }

    /** blocksMotion: the block stops entities (it has collision) */
    public boolean blocksMotion() {
        return f_61112_.f_60439_.hasCollision;
    }
}
