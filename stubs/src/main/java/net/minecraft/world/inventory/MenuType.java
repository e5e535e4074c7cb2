// Stand-in for Minecraft's MenuType, written for this project: a kind of menu, with the factory that
// builds its client-side menu (from the extra data the server wrote, Forge's way).
package net.minecraft.world.inventory;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.common.extensions.IForgeMenuType;

public class MenuType<T extends AbstractContainerMenu> implements IForgeMenuType<T> {
    /** GENERIC_9x3 */
    public static final MenuType<ChestMenu> f_39959_ = register("generic_9x3", (id, inventory, data) -> ChestMenu.m_39237_(id, inventory, new SimpleContainer(27)));
    /** MERCHANT */
    public static final MenuType<MerchantMenu> f_39975_ = register("merchant", (id, inventory, data) -> new MerchantMenu(id, inventory));

    private final IForgeMenuType.Factory<T> factory;

    public MenuType(IForgeMenuType.Factory<T> factory) {
        this.factory = factory;
    }

    private static <T extends AbstractContainerMenu> MenuType<T> register(String id, IForgeMenuType.Factory<T> factory) {
        return BuiltInRegistries.MENU.register(new ResourceLocation(id), new MenuType<>(factory));
    }

    @Override
    public T create(int windowId, Inventory playerInventory, FriendlyByteBuf extraData) {
        return factory.create(windowId, playerInventory, extraData);
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.MENU.m_7981_(this);
        return id == null ? "unregistered menu type" : id.toString();
    }
}
