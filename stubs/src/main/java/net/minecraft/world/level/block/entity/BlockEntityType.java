// Stand-in for Minecraft's BlockEntityType, written for this project: how a kind of block entity is
// made, and for which blocks.
package net.minecraft.world.level.block.entity;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> CHEST = register("chest", ChestBlockEntity::new, Blocks.f_50087_);
    public static final BlockEntityType<BarrelBlockEntity> BARREL = register("barrel", BarrelBlockEntity::new, Blocks.f_50618_);
    /**
     * Beds get a plain BlockEntity here, whereas Minecraft makes a BedBlockEntity.
     */
    public static final BlockEntityType<BlockEntity> BED = register("bed", (pos, state) -> new BlockEntity(BlockEntityType.BED, pos, state), Blocks.WHITE_BED, Blocks.RED_BED);
    /**
     * Bells get a plain BlockEntity here, whereas Minecraft makes a BellBlockEntity.
     */
    public static final BlockEntityType<BlockEntity> BELL = register("bell", (pos, state) -> new BlockEntity(BlockEntityType.BELL, pos, state), Blocks.BELL);

    /** BlockEntitySupplier */
    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        /** create */
        T m_155267_(BlockPos pos, BlockState state);
    }

    private final BlockEntitySupplier<? extends T> factory;

    /**
     * validBlocks and dataType are dropped here, whereas Minecraft keeps validBlocks to check
     * which blocks the type fits.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) {
        this.factory = factory;
    }

    private static <T extends BlockEntity> BlockEntityType<T> register(String id, BlockEntitySupplier<T> factory, Block... blocks) {
        return BuiltInRegistries.BLOCK_ENTITY_TYPE.register(new ResourceLocation("minecraft", id), new BlockEntityType<>(factory, Set.of(blocks), null));
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory;
        private final Set<Block> validBlocks;

        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.factory = factory;
            this.validBlocks = validBlocks;
        }

        /** of */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) {
            return new Builder<>(factory, Set.of(blocks));
        }

        /** build (the data fixer type is not used) */
        public BlockEntityType<T> m_58966_(Object dataType) {
            return new BlockEntityType<>(factory, validBlocks, dataType);
        }
    }
}
