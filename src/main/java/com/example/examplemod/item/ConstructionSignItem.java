/*
 * Sign items, one per building kind, that start village construction. Using one on a block as a
 * ServerPlayer passes the player, level, clicked position, m_43719_ value, kind and stack to
 * VillageConstructionManager.handleSignUse, and the result reports its verdict. Using it in the
 * air sends a SignMaterialsRequestPacket for this kind. The tooltip picks its description key from
 * the kind.
 */
package com.example.examplemod.item;

import com.example.examplemod.network.PacketHandler;
import com.example.examplemod.network.SignMaterialsRequestPacket;
import com.example.examplemod.village.VillageConstructionManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Construction sign of a given building kind. Using it on a block hands the
 * request to the village construction manager on the server.
 */
public class ConstructionSignItem extends Item {
    /**
     * Adding a constant here breaks the compile of the tooltip switch below, which has no default.
     * HeadmanStorageMenu keeps its own per-kind slot and item list, which is not derived from this
     * enum.
     */
    public enum Kind {
        HOUSE, SMITHY, FARM,
        MASON_HOUSE, LEATHER_HOUSE, SHEPHERD_HOUSE, FISHER_HOUSE,
        LUMBER_HOUSE, GATHERER_HOUSE, CLERIC_HOUSE
    }

    /**
     * Fixed at construction; it selects both the request sent to the manager and the tooltip text.
     */
    private final Kind kind;

    public ConstructionSignItem(Kind kind, Properties properties) {
        super(properties);
        this.kind = kind;
    }

    public Kind getKind() {
        return kind;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // When f_46443_ is set the method answers SUCCESS without contacting the manager, so only
        // the other side runs the construction logic.
        if (context.m_43725_().f_46443_) return InteractionResult.SUCCESS;
        // A user that is not a ServerPlayer gets PASS and no construction request is made.
        if (!(context.m_43723_() instanceof ServerPlayer player)) return InteractionResult.PASS;

        // The level is cast to ServerLevel here; a level of any other type would throw
        // ClassCastException.
        boolean accepted = VillageConstructionManager.handleSignUse(
                player, (ServerLevel) context.m_43725_(), context.m_8083_(),
                context.m_43719_(), kind, context.m_43722_());
        return accepted ? InteractionResult.SUCCESS : InteractionResult.FAIL;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Used in the air, the client asks for this sign's materials; the answer opens
        // SignMaterialsScreen.
        if (level.f_46443_) PacketHandler.CHANNEL.sendToServer(new SignMaterialsRequestPacket(kind));
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // Keys follow the pattern tooltip.pzc.<kind>_sign.desc, e.g. FISHER_HOUSE gives
        // tooltip.pzc.fisher_house_sign.desc.
        String descKey = switch (kind) {
            case HOUSE -> "tooltip.pzc.house_sign.desc";
            case SMITHY -> "tooltip.pzc.smithy_sign.desc";
            case FARM -> "tooltip.pzc.farm_sign.desc";
            case MASON_HOUSE -> "tooltip.pzc.mason_house_sign.desc";
            case LEATHER_HOUSE -> "tooltip.pzc.leather_house_sign.desc";
            case SHEPHERD_HOUSE -> "tooltip.pzc.shepherd_house_sign.desc";
            case FISHER_HOUSE -> "tooltip.pzc.fisher_house_sign.desc";
            case LUMBER_HOUSE -> "tooltip.pzc.lumber_house_sign.desc";
            case GATHERER_HOUSE -> "tooltip.pzc.gatherer_house_sign.desc";
            case CLERIC_HOUSE -> "tooltip.pzc.cleric_house_sign.desc";
        };
        // Two lines are added every time: the kind-specific description in gray italic, then one
        // info line shared by all signs in dark aqua.
        tooltip.add(Component.m_237115_(descKey).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tooltip.add(Component.m_237115_("tooltip.pzc.construction_sign.info")
                .m_130940_(ChatFormatting.DARK_AQUA));
    }
}
