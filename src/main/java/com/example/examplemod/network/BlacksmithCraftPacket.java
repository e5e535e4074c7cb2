/*
 * Carries one recipe index and carries out the craft on the server thread. Every check runs before
 * anything is removed, so a rejected request leaves the stock and the player's inventory
 * unchanged. Cost parts are then drained from the blacksmith window's stock in recipe order, and
 * the made result goes to the player.
 */
package com.example.examplemod.network;

import com.example.examplemod.menu.VillageBlacksmithMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.GuardGearRecipes;
import com.example.examplemod.village.VillageManager;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.network.NetworkEvent;

/** Client → server: craft recipe {@code row} of {@link GuardGearRecipes} at the blacksmith whose
 *  window the player has open. The server checks the window, the voevoda right and the stock again,
 *  takes the cost from the blacksmith's stock and gives the result to the player. */
public class BlacksmithCraftPacket {

    /** Index into GuardGearRecipes.all(). */
    private final int row;

    public BlacksmithCraftPacket(int row) {
        this.row = row;
    }

    public static void encode(BlacksmithCraftPacket msg, FriendlyByteBuf buf) {
        // The single int is the whole payload; decode must read it with the matching call.
        buf.m_130130_(msg.row);
    }

    public static BlacksmithCraftPacket decode(FriendlyByteBuf buf) {
        // The index comes from the client as is, and a null from byIndex further on is what stops
        // an unknown one.
        return new BlacksmithCraftPacket(buf.m_130242_());
    }

    public static void handle(BlacksmithCraftPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // All game-state work is queued onto the server thread rather than done on the network
        // thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            // Acts on the container the player has open now, and rejects it unless it is a
            // blacksmith window that still passes m_6875_.
            if (!(player.f_36096_ instanceof VillageBlacksmithMenu menu) || !menu.m_6875_(player)) return;
            Villager smith = menu.getVillager(player);
            // The same right the window was opened with: voevoda of the blacksmith's village.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            if (smith == null || data == null || !VillageManager.isVoevodaOfVillageAt(level, smith.m_20183_(), data)) return;
            GuardGearRecipes.GuardRecipe recipe = GuardGearRecipes.byIndex(msg.row);
            // Materials are checked against the window's stock before anything is taken, so a
            // short stock ends the request with nothing removed.
            if (recipe == null || !recipe.hasMaterials(menu.stockItems())) return;

            SimpleContainer stock = menu.getStock();
            for (GuardGearRecipes.CostPart part : recipe.cost) {
                // Example: a part needing 5, with matching stacks of 3 and 4, takes 3 from the
                // first and 2 from the second, leaving 2.
                int left = part.count();
                // Taken slot by slot from the start of the stock.
                for (int i = 0; i < VillageBlacksmithMenu.STOCK_SLOTS && left > 0; i++) {
                    ItemStack stack = stock.m_8020_(i);
                    // Slots that do not match the part are skipped, so other materials in the
                    // stock are never touched.
                    if (!part.matches(stack)) continue;
                    int take = Math.min(left, stack.m_41613_());
                    stock.m_7407_(i, take);
                    left -= take;
                }
            }
            // Called once after all parts are taken, not once per slot.
            stock.m_6596_();

            ItemStack result = recipe.makeResult();
            // What does not fit in the inventory drops at the player's feet.
            if (!player.m_150109_().m_36054_(result)) player.m_36176_(result, false);
        });
        // Marked handled at once; the queued work runs later on the server thread.
        ctx.get().setPacketHandled(true);
    }
}
