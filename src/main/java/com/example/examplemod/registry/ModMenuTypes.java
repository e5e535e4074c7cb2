/*
 * Registers the mod's menu types under "pzc", each built with IForgeMenuType.create so its factory
 * receives a window id, the player's inventory and a data buffer. These factories run on the
 * client and rebuild the menu from what the opening side wrote into that buffer, so each one's
 * reads must match those writes in type and order. The furnace and anvil factories resolve a block
 * entity from a position, and the rest take plain values or the position itself.
 */
package com.example.examplemod.registry;

import com.example.examplemod.menu.BlacksmithFurnaceMenu;
import com.example.examplemod.menu.MasterAnvilMenu;

import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModMenuTypes {
    private ModMenuTypes() {}

    public static final DeferredRegister<net.minecraft.world.inventory.MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "pzc");

    public static final RegistryObject<net.minecraft.world.inventory.MenuType<BlacksmithFurnaceMenu>> BLACKSMITH_FURNACE_MENU =
            MENUS.register("blacksmith_furnace", () -> IForgeMenuType.create((windowId, inv, data) -> {
                // The first value in the buffer is read as a BlockPos, and the call chain on inv
                // then returns whatever block entity sits at that position.
                net.minecraft.core.BlockPos pos = data.m_130135_();
                net.minecraft.world.level.block.entity.BlockEntity be =
                        inv.f_35978_.m_9236_().m_7702_(pos);
                // instanceof is false both for null and for any other block entity type, so both
                // cases reach the fallback below.
                if (be instanceof com.example.examplemod.block.BlacksmithFurnaceBlockEntity furnace) {
                    return new BlacksmithFurnaceMenu(windowId, inv, furnace);
                }
                // Here the menu is built with no block entity at all.
                return new BlacksmithFurnaceMenu(windowId, inv, null);
            }));

    public static final RegistryObject<net.minecraft.world.inventory.MenuType<MasterAnvilMenu>> MASTER_ANVIL_MENU =
            MENUS.register("master_anvil", () -> IForgeMenuType.create((windowId, inv, data) -> {
                // Same position read, lookup and null fallback as the furnace factory, checked
                // against MasterAnvilBlockEntity.
                net.minecraft.core.BlockPos pos = data.m_130135_();
                net.minecraft.world.level.block.entity.BlockEntity be = inv.f_35978_.m_9236_().m_7702_(pos);
                if (be instanceof com.example.examplemod.block.MasterAnvilBlockEntity anvil) {
                    return new MasterAnvilMenu(windowId, inv, anvil);
                }
                return new MasterAnvilMenu(windowId, inv, null);
            }));

    /**
     * Arguments are evaluated left to right, so the buffer is read as int, boolean, int in that
     * order.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.HeadmanMenu>> HEADMAN_MENU =
            MENUS.register("headman", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.HeadmanMenu(windowId, inv,
                            data.readInt(), data.readBoolean(), data.readInt())));

    /**
     * Reads exactly one int.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.HeadmanStorageMenu>> HEADMAN_STORAGE_MENU =
            MENUS.register("headman_storage", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.HeadmanStorageMenu(windowId, inv, data.readInt())));

    /**
     * Reads an int, then a boolean.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.GuardTrainingMenu>> GUARD_TRAINING_MENU =
            MENUS.register("guard_training", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.GuardTrainingMenu(windowId, inv,
                            data.readInt(), data.readBoolean())));

    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.VillageBlacksmithMenu>> VILLAGE_BLACKSMITH_MENU =
            MENUS.register("village_blacksmith", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.VillageBlacksmithMenu(windowId, inv, data.readInt())));

    /**
     * Reads two ints; the first one read goes to the first int parameter.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.ProfessionMenu>>
            PROFESSION_MENU = MENUS.register("profession", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.ProfessionMenu(windowId, inv, data.readInt(), data.readInt())));

    /**
     * Unlike the furnace and anvil, the position is handed on as is and no block entity is looked
     * up here.
     */
    public static final RegistryObject<net.minecraft.world.inventory.MenuType<com.example.examplemod.menu.AutoCrossbowMenu>> AUTO_CROSSBOW_MENU =
            MENUS.register("auto_crossbow", () -> IForgeMenuType.create((windowId, inv, data) ->
                    new com.example.examplemod.menu.AutoCrossbowMenu(windowId, inv, data.m_130135_())));
}
