package com.example.examplemod.network;

import com.example.examplemod.menu.ProfessionMenu;
import com.example.examplemod.progression.PlayerProgressionData;
import com.example.examplemod.progression.ProgressionCapabilities;
import com.example.examplemod.village.ProfessionVillageData;
import com.example.examplemod.village.VillageManager;
import com.example.examplemod.village.profession.FarmerResource;
import com.example.examplemod.village.profession.FishermanResource;
import com.example.examplemod.village.profession.GathererResource;
import com.example.examplemod.village.profession.HunterResource;
import com.example.examplemod.village.profession.LumberjackResource;
import com.example.examplemod.village.profession.MinerResource;
import com.example.examplemod.village.profession.ShepherdResource;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.Villager;
import net.minecraftforge.network.NetworkEvent;

/** Клиент сохраняет {@code mask} (битовое множество включённых ресурсов) для рабочего — пишем её в
 *  {@link ProfessionVillageData} по его JOB_SITE. Маске от клиента не верим: обрезается до {@code ALL_MASK} профессии
 *  рабочего. Та же серверная проверка доступа, что и у окна (игрок рядом с рабочим, житель — рабочий профессии,
 *  игрок — воевода его деревни). */
public class SaveProfessionResourcesPacket {

    private final int villagerId;
    /**
     * Bit set taken from the client. Only bits inside the worker profession's ALL_MASK are ever
     * stored.
     */
    private final int mask;

    public SaveProfessionResourcesPacket(int villagerId, int mask) {
        this.villagerId = villagerId;
        this.mask = mask;
    }

    public static void encode(SaveProfessionResourcesPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.villagerId);
        buf.m_130130_(msg.mask);
    }

    public static SaveProfessionResourcesPacket decode(FriendlyByteBuf buf) {
        // Arguments are evaluated left to right, so the id is read before the mask, matching
        // encode.
        return new SaveProfessionResourcesPacket(buf.m_130242_(), buf.m_130242_());
    }

    public static void handle(SaveProfessionResourcesPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayer player = ctx.get().getSender();
            if (player == null || !(player.m_9236_() instanceof ServerLevel level)) return;
            Entity entity = level.m_6815_(msg.villagerId);
            if (!(entity instanceof Villager villager)) return;
            if (!ProfessionMenu.isProfessionWorker(villager)) return;                    // не рабочий профессии — нечего сохранять
            if (player.m_20280_(villager) > 64.0) return;                                // не дальше 8 блоков — анти-чит
            // Только воевода правит своим районом.
            PlayerProgressionData data = player.getCapability(ProgressionCapabilities.PLAYER_PROGRESSION).resolve().orElse(null);
            if (data == null || !VillageManager.isVoevodaOfVillageAt(level, villager.m_20183_(), data)) return;
            // The first matching check wins. A worker that matches none of the six named
            // professions gets the farmer mask. A new profession without its own branch here would
            // have its mask cut to the farmer bits.
            int allMask = ProfessionMenu.isMiner(villager) ? MinerResource.ALL_MASK
                    : ProfessionMenu.isHunter(villager) ? HunterResource.ALL_MASK
                    : ProfessionMenu.isShepherd(villager) ? ShepherdResource.ALL_MASK
                    : ProfessionMenu.isFisherman(villager) ? FishermanResource.ALL_MASK
                    : ProfessionMenu.isLumberjack(villager) ? LumberjackResource.ALL_MASK
                    : ProfessionMenu.isGatherer(villager) ? GathererResource.ALL_MASK : FarmerResource.ALL_MASK;
            // The mask is keyed by job-site position, so workers on the same site share it.
            // Example: with allMask = 0b0111, a client mask of 0b1101 is stored as 0b0101. A negative
            // mask also loses every bit outside allMask.
            ProfessionVillageData.get(level).setEnabledMask(ProfessionMenu.jobSitePos(villager, level), msg.mask & allMask);
        });
        ctx.get().setPacketHandled(true);
    }
}
