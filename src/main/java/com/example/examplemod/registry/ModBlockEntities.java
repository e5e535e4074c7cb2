/*
 * Registers two block-entity types through a DeferredRegister. Each supplier builds a type that is
 * valid only for its one block, and its factory makes an empty anonymous BlockEntity subclass. The
 * register must be attached to the mod bus. The suppliers run after the block registry is filled,
 * which is when the ModBlocks .get() calls become valid.
 */
package com.example.examplemod.registry;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Block-entity types of the "pzc" namespace: the scarecrow and the dragon lamp, drawn on the client
 * by ScarecrowRenderer and DragonLampRenderer. Their entities carry no state of their own.
 */
public final class ModBlockEntities {
    private ModBlockEntities() {}

    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(ForgeRegistries.BLOCK_ENTITY_TYPES, "pzc");

    /**
     * The factory reads SCARECROW_BE.get() lazily, when a block entity is created, and by then
     * this field holds the registered type; build receives null as its data-fixer type.
     */
    public static final RegistryObject<BlockEntityType<BlockEntity>> SCARECROW_BE = BLOCK_ENTITIES.register("scarecrow",
            () -> BlockEntityType.Builder.<BlockEntity>m_155273_(
                    (pos, state) -> new BlockEntity(ModBlockEntities.SCARECROW_BE.get(), pos, state) {},
                    ModBlocks.SCARECROW_BLOCK.get()).m_58966_(null));

    public static final RegistryObject<BlockEntityType<BlockEntity>> DRAGON_LAMP_BE = BLOCK_ENTITIES.register("dragon_lamp",
            () -> BlockEntityType.Builder.<BlockEntity>m_155273_(
                    (pos, state) -> new BlockEntity(ModBlockEntities.DRAGON_LAMP_BE.get(), pos, state) {},
                    ModBlocks.DRAGON_LAMP_BLOCK.get()).m_58966_(null));
}
