/*
 * Carries the stats of all of a player's villages from server to client and opens the stats screen
 * there. Each VillageData is built from a VillageStatsSnapshot, or from none. encode writes the
 * village count, then each village through write, then the start index, and decode reads them back
 * in the same order through read. A village without data travels as its header only, so the stats
 * block in write and the early return in read must stay in step. On arrival the client passes the
 * list to ClientHandler.
 */
package com.example.examplemod.network;

import com.example.examplemod.client.screen.VillageStatsScreen;
import com.example.examplemod.village.VillageStatsSnapshot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/** Server → client: the stats of the player's villages, one {@link VillageData} per captured
 *  village, and which of them to show first. The client opens {@link VillageStatsScreen}. */
public class SyncVillageStatsPacket {

    /** One stock material of the village stash and its total count. */
    public record Material(Item item, int count) {}

    /** One work profession of the village: workers holding it, and its work sites (-1 = unknown). */
    public record Profession(String id, int occupied, int total) {}

    /** One village as the stats screen shows it. Without data (hasData false) only the key, name,
     *  position and infection are meaningful. */
    public static final class VillageData {
        public String anchorKey;
        public int nameIndex;
        public int anchorX;
        public int anchorZ;
        public boolean infected;
        public boolean hasData;
        /** Collected just now (else read from the saved snapshot of day/dayTime). */
        public boolean fresh;
        public long day;
        public long dayTime;
        /**
         * Written as var-ints in a fixed field order by write and read back in the same order by
         * read.
         */
        public int villagers, warriors, rangers, unemployed, children, homeless, freeBeds, headmen;
        public int autoCrossbows, spikeTraps, dragonLamps, guardKills;
        public boolean bloodMoonActive;
        /** Nights until the next blood moon; negative = unknown. */
        public int nightsUntil = -1;
        public int bloodMoonsSurvived;
        public List<Material> materials = new ArrayList<>();
        public List<Profession> professions = new ArrayList<>();

        /**
         * Used only by read, which fills every field from the buffer.
         */
        private VillageData() {}

        /** @param snapshot the village's stats, or null when none are known */
        public VillageData(String anchorKey, int nameIndex, BlockPos anchor, boolean infected, boolean fresh,
                           VillageStatsSnapshot snapshot) {
            this.anchorKey = anchorKey;
            this.nameIndex = nameIndex;
            this.anchorX = anchor.m_123341_();
            this.anchorZ = anchor.m_123343_();
            this.infected = infected;
            this.hasData = snapshot != null;
            // fresh is never true without a snapshot.
            this.fresh = fresh && snapshot != null;
            // Without a snapshot the stats keep their defaults: zeros, empty lists and nightsUntil
            // at -1.
            if (snapshot == null) return;
            day = snapshot.day();
            dayTime = snapshot.dayTime();
            villagers = snapshot.villagers();
            warriors = snapshot.warriors();
            rangers = snapshot.rangers();
            unemployed = snapshot.unemployed();
            children = snapshot.children();
            homeless = snapshot.homeless();
            freeBeds = snapshot.freeBeds();
            headmen = snapshot.headmen();
            autoCrossbows = snapshot.autoCrossbows();
            spikeTraps = snapshot.spikeTraps();
            dragonLamps = snapshot.dragonLamps();
            guardKills = snapshot.guardKills();
            bloodMoonActive = snapshot.bloodMoonActive();
            nightsUntil = snapshot.nightsUntil();
            bloodMoonsSurvived = snapshot.bloodMoonsSurvived();
            for (VillageStatsSnapshot.MaterialEntry m : snapshot.materials()) materials.add(new Material(m.item(), m.count()));
            for (VillageStatsSnapshot.ProfessionEntry p : snapshot.professionList())
                professions.add(new Profession(p.professionId(), p.occupied(), p.total()));
        }

        /**
         * Layout: key, name index, anchor x and z, infected, hasData, then the stats block only
         * when hasData is set. Villages are written back to back, so read must consume exactly
         * these fields in this order, or every following field is shifted.
         */
        private void write(FriendlyByteBuf buf) {
            buf.writeUtf(anchorKey);
            buf.m_130130_(nameIndex);
            buf.writeInt(anchorX);
            buf.writeInt(anchorZ);
            buf.writeBoolean(infected);
            buf.writeBoolean(hasData);
            // The stats follow only when there are some.
            if (!hasData) return;
            buf.writeBoolean(fresh);
            buf.writeLong(day);
            buf.writeLong(dayTime);
            // Fourteen var-ints whose order must match the reads in read, where nightsUntil comes
            // thirteenth; a negative nightsUntil still round-trips, taking five bytes.
            for (int v : new int[] {villagers, warriors, rangers, unemployed, children, homeless, freeBeds, headmen,
                    autoCrossbows, spikeTraps, dragonLamps, guardKills, nightsUntil, bloodMoonsSurvived}) {
                buf.m_130130_(v);
            }
            buf.writeBoolean(bloodMoonActive);
            buf.m_130130_(materials.size());
            for (Material m : materials) {
                // The stack is made with a count of 1 only to carry the item across.
                buf.m_130055_(new ItemStack(m.item()));   // the item only; the count follows
                buf.m_130130_(m.count());
            }
            buf.m_130130_(professions.size());
            for (Profession p : professions) {
                buf.writeUtf(p.id());
                buf.m_130130_(p.occupied());
                buf.m_130130_(p.total());
            }
        }

        private static VillageData read(FriendlyByteBuf buf) {
            VillageData d = new VillageData();
            // Same 256-character cap as the teleport request's anchor key.
            d.anchorKey = buf.readUtf(256);
            d.nameIndex = buf.m_130242_();
            d.anchorX = buf.readInt();
            d.anchorZ = buf.readInt();
            d.infected = buf.readBoolean();
            d.hasData = buf.readBoolean();
            // Mirrors the early return in write; a village without data keeps its defaults here
            // too, so nightsUntil stays -1.
            if (!d.hasData) return d;
            d.fresh = buf.readBoolean();
            d.day = buf.readLong();
            d.dayTime = buf.readLong();
            d.villagers = buf.m_130242_();
            d.warriors = buf.m_130242_();
            d.rangers = buf.m_130242_();
            d.unemployed = buf.m_130242_();
            d.children = buf.m_130242_();
            d.homeless = buf.m_130242_();
            d.freeBeds = buf.m_130242_();
            d.headmen = buf.m_130242_();
            d.autoCrossbows = buf.m_130242_();
            d.spikeTraps = buf.m_130242_();
            d.dragonLamps = buf.m_130242_();
            d.guardKills = buf.m_130242_();
            d.nightsUntil = buf.m_130242_();
            d.bloodMoonsSurvived = buf.m_130242_();
            d.bloodMoonActive = buf.readBoolean();
            int n = buf.m_130242_();
            for (int i = 0; i < n; i++) {
                // Only the item of the decoded stack is kept; the count comes from the next
                // var-int.
                Item item = buf.m_130267_().m_41720_();
                d.materials.add(new Material(item, buf.m_130242_()));
            }
            n = buf.m_130242_();
            for (int i = 0; i < n; i++) {
                // Java evaluates arguments left to right, so id, occupied and total are read in
                // the order write wrote them.
                d.professions.add(new Profession(buf.readUtf(), buf.m_130242_(), buf.m_130242_()));
            }
            return d;
        }
    }

    /**
     * Order is kept end to end, so currentIndex points at the same village on both sides.
     */
    private final List<VillageData> villages;
    /** Index into villages of the one shown first. */
    private final int currentIndex;

    public SyncVillageStatsPacket(List<VillageData> villages, int currentIndex) {
        this.villages = villages;
        this.currentIndex = currentIndex;
    }

    public static void encode(SyncVillageStatsPacket msg, FriendlyByteBuf buf) {
        // The count goes first so decode knows how many village blocks follow; currentIndex is
        // written last.
        buf.m_130130_(msg.villages.size());
        for (VillageData d : msg.villages) d.write(buf);
        buf.m_130130_(msg.currentIndex);
    }

    public static SyncVillageStatsPacket decode(FriendlyByteBuf buf) {
        int n = buf.m_130242_();
        List<VillageData> villages = new ArrayList<>();
        for (int i = 0; i < n; i++) villages.add(VillageData.read(buf));
        // The trailing var-int is currentIndex; it is read only after the loop has consumed every
        // village block.
        return new SyncVillageStatsPacket(villages, buf.m_130242_());
    }

    public static void handle(SyncVillageStatsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            // Acted on only when the packet arrives on the client.
            if (ctx.get().getDirection() == NetworkDirection.PLAY_TO_CLIENT) {
                // The nested supplier keeps ClientHandler, and with it Minecraft and the screen
                // class, from loading on a dedicated server.
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.open(msg));
            }
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Client-only classes are referenced only here, so they load only through DistExecutor on the
     * client.
     */
    private static class ClientHandler {
        private static void open(SyncVillageStatsPacket msg) {
            // The screen needs at least one village to show.
            if (msg.villages.isEmpty()) return;
            // Replaces whatever screen is open with the stats screen, opened on the village at
            // currentIndex.
            Minecraft.m_91087_().m_91152_(new VillageStatsScreen(msg.villages, msg.currentIndex));
        }
    }
}
