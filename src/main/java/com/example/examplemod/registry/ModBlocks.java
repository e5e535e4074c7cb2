/*
 * Registers each block as a supplier on one DeferredRegister, so no block is built until the
 * register is attached to the mod bus and the block registry event runs; each RegistryObject's
 * get() works only after that. The properties set strength and, for the lamp-like blocks, a light
 * level that is the same for every state. Blocks with their own behaviour use the mod's block
 * subclasses; the rest are plain Block instances.
 */
package com.example.examplemod.registry;

import com.example.examplemod.block.AutoCrossbowBlock;
import com.example.examplemod.block.DragonLampBlock;
import com.example.examplemod.block.FisherBarrelBlock;
import com.example.examplemod.block.GathererBlock;
import com.example.examplemod.block.LumberjackBlock;
import com.example.examplemod.block.SacredLampBlock;
import com.example.examplemod.block.SpikeTrapBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Blocks of the "pzc" namespace; each has its block item in ModItems. LUMBERJACK, GATHERER and
 * FISHER_BARREL are work sites (POIs), SACRED_LAMP_BLOCK is the village lamp.
 */
public final class ModBlocks {
    private ModBlocks() {}

    /**
     * The names below are paths under "pzc", so "sacred_lamp" becomes pzc:sacred_lamp; renaming
     * one changes the id under which placed blocks are saved.
     */
    public static final DeferredRegister<Block> BLOCKS =
            DeferredRegister.create(ForgeRegistries.BLOCKS, "pzc");

    /** Drawn with the cutout render layer (PZCClientSetup), so it does not hide its neighbours. */
    public static final RegistryObject<Block> SACRED_TORCH_BLOCK = BLOCKS.register("sacred_torch",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_60953_(state -> 14).m_60955_()));

    /**
     * Strength 2.0 and light level 15 for every state.
     */
    public static final RegistryObject<SacredLampBlock> SACRED_LAMP_BLOCK = BLOCKS.register("sacred_lamp",
            () -> new SacredLampBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F).m_60953_(state -> 15)));

    /**
     * Plain blocks that have only a strength value, no light, and default occlusion.
     */
    public static final RegistryObject<Block> BLACKSMITH_FURNACE_BLOCK = BLOCKS.register("blacksmith_furnace",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(3.5F)));

    public static final RegistryObject<Block> MASTER_ANVIL_BLOCK = BLOCKS.register("master_anvil",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(5.0F)));

    public static final RegistryObject<Block> SCARECROW_BLOCK = BLOCKS.register("scarecrow",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F)));

    /**
     * Light 15 like the sacred lamp; its block-entity type in ModBlockEntities is bound to this
     * block.
     */
    public static final RegistryObject<DragonLampBlock> DRAGON_LAMP_BLOCK = BLOCKS.register("dragon_lamp",
            () -> new DragonLampBlock(BlockBehaviour.Properties.m_284310_().m_60978_(3.0F).m_60953_(state -> 15)));

    public static final RegistryObject<SpikeTrapBlock> SPIKE_TRAP_BLOCK = BLOCKS.register("spike_trap",
            () -> new SpikeTrapBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));

    public static final RegistryObject<AutoCrossbowBlock> AUTO_CROSSBOW_BLOCK = BLOCKS.register("auto_crossbow",
            () -> new AutoCrossbowBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));

    /** Every state of these three is a work-site POI (ModPoiTypes, FisherBarrelPoiBackfill). */
    public static final RegistryObject<LumberjackBlock> LUMBERJACK = BLOCKS.register("lumberjack",
            () -> new LumberjackBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.0F)));

    public static final RegistryObject<GathererBlock> GATHERER = BLOCKS.register("gatherer",
            () -> new GathererBlock(BlockBehaviour.Properties.m_284310_().m_60978_(1.0F)));

    public static final RegistryObject<FisherBarrelBlock> FISHER_BARREL = BLOCKS.register("fisher_barrel",
            () -> new FisherBarrelBlock(BlockBehaviour.Properties.m_284310_().m_60978_(2.5F)));
}
