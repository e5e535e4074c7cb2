/*
 * Creates the mod's one Forge network channel and binds each packet class to a numeric index,
 * along with its encoder, decoder, handler and allowed direction. The channel is built when the
 * class is first loaded, with a version check on connect. init() then adds the registrations. Only
 * the index goes on the wire ahead of the encoded fields, so the receiver picks the decoder by
 * that number alone. Sending code goes through CHANNEL, and a class can be sent or received only
 * once init() has registered it.
 */
package com.example.examplemod.network;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public final class PacketHandler {

    /**
     * Handshake string compared on connect. Both accept predicates test exact equality, so builds
     * with different strings refuse each other. Changing any index, class or field encoding while
     * keeping this string lets mismatched builds connect and misread each other's packets.
     */
    private static final String PROTOCOL_VERSION = "30";

    /**
     * Channel id pzc:main. The first supplier reports this side's version, and the next two test
     * the remote version for client and server acceptance. A peer without this channel reports a
     * marker that is not equal to the string, so it is rejected as well.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
        new ResourceLocation("pzc", "main"),
        () -> PROTOCOL_VERSION,
        PROTOCOL_VERSION::equals,
        PROTOCOL_VERSION::equals
    );

    /**
     * Static holder only; nothing creates an instance.
     */
    private PacketHandler() {}

    /**
     * Must run on both client and server with the same index-to-class mapping, before any packet
     * is sent, because a packet carries only its index.
     */
    public static void init() {
        // Index 0. The Optional direction limits where a message may travel. PLAY_TO_CLIENT means
        // it is encoded on the server and handled on the client, and the channel refuses it
        // travelling the other way.
        CHANNEL.registerMessage(0, ScaleSyncPacket.class,
            ScaleSyncPacket::encode,
            ScaleSyncPacket::decode,
            ScaleSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // Client-bound like index 0. On the client, its handler's context has no sending player to
        // read.
        CHANNEL.registerMessage(1, ProgressionSyncPacket.class,
            ProgressionSyncPacket::encode,
            ProgressionSyncPacket::decode,
            ProgressionSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // First server-bound message. PLAY_TO_SERVER handlers run on the server with the sending
        // player in their context. DeleteVillageSlotPacket and HeadmanQuestPacket read that player
        // through getSender() and stop on null before touching any data.
        CHANNEL.registerMessage(2, DashRequestPacket.class,
            DashRequestPacket::encode,
            DashRequestPacket::decode,
            DashRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Indices run in unbroken order from 0 to 14 here. The receiver treats each one as a plain
        // key, so renumbering existing lines to make room shifts every later mapping.
        CHANNEL.registerMessage(3, DoubleJumpRequestPacket.class,
            DoubleJumpRequestPacket::encode,
            DoubleJumpRequestPacket::decode,
            DoubleJumpRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(4, AccuracyDoubleShotTogglePacket.class,
            AccuracyDoubleShotTogglePacket::encode,
            AccuracyDoubleShotTogglePacket::decode,
            AccuracyDoubleShotTogglePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(5, VitalityShoutRequestPacket.class,
            VitalityShoutRequestPacket::encode,
            VitalityShoutRequestPacket::decode,
            VitalityShoutRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Every entry passes Class::encode, ::decode and ::handle. decode must take only the
        // buffer and return a new instance, as DeleteVillageSlotPacket.decode does, and handle
        // takes the message plus the context supplier.
        CHANNEL.registerMessage(6, AnimalHusbandryWhistleRequestPacket.class,
            AnimalHusbandryWhistleRequestPacket::encode,
            AnimalHusbandryWhistleRequestPacket::decode,
            AnimalHusbandryWhistleRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // ThreatSyncPacket and ThreatDataRequestPacket have adjacent indices but opposite
        // directions, so each class is decoded on one side only.
        CHANNEL.registerMessage(7, ThreatSyncPacket.class,
            ThreatSyncPacket::encode,
            ThreatSyncPacket::decode,
            ThreatSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(8, ThreatDataRequestPacket.class,
            ThreatDataRequestPacket::encode,
            ThreatDataRequestPacket::decode,
            ThreatDataRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(9, MiningLanternTogglePacket.class,
            MiningLanternTogglePacket::encode,
            MiningLanternTogglePacket::decode,
            MiningLanternTogglePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(10, VeinMinerStatePacket.class,
            VeinMinerStatePacket::encode,
            VeinMinerStatePacket::decode,
            VeinMinerStatePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        CHANNEL.registerMessage(11, MinerMagnetTogglePacket.class,
            MinerMagnetTogglePacket::encode,
            MinerMagnetTogglePacket::decode,
            MinerMagnetTogglePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Each index may appear only once in init(). A second class under the same number would
        // give one byte two meanings on the receiving side.
        CHANNEL.registerMessage(12, OreScannerRequestPacket.class,
            OreScannerRequestPacket::encode,
            OreScannerRequestPacket::decode,
            OreScannerRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Indices 13 and 14 end the unbroken run. The numbering skips after them, which is
        // harmless because only agreement between the two sides matters, not continuity.
        CHANNEL.registerMessage(13, EnderZombieSyncPacket.class,
            EnderZombieSyncPacket::encode,
            EnderZombieSyncPacket::decode,
            EnderZombieSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        CHANNEL.registerMessage(14, ZombieWardenSyncPacket.class,
            ZombieWardenSyncPacket::encode,
            ZombieWardenSyncPacket::decode,
            ZombieWardenSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // Ids 15-18, 20 and 22 are unused.
        CHANNEL.registerMessage(19, GuardianSyncPacket.class,
            GuardianSyncPacket::encode,
            GuardianSyncPacket::decode,
            GuardianSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // Index 21 sits between the skipped numbers. A new message may take any index not yet
        // passed to registerMessage here.
        CHANNEL.registerMessage(21, LichSyncPacket.class,
            LichSyncPacket::encode,
            LichSyncPacket::decode,
            LichSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // DragonThreatPacket is server-bound although the messages on either side of it are
        // client-bound, so its handle runs on the server with a sending player.
        CHANNEL.registerMessage(23, DragonThreatPacket.class,
            DragonThreatPacket::encode,
            DragonThreatPacket::decode,
            DragonThreatPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Client-bound like the other sync messages. The village and profession registrations that
        // follow keep the same pattern with indices 25 to 42.
        CHANNEL.registerMessage(24, ZombiePhantomSyncPacket.class,
            ZombiePhantomSyncPacket::encode,
            ZombiePhantomSyncPacket::decode,
            ZombiePhantomSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // id 25 — request the village stats.
        CHANNEL.registerMessage(25, RequestVillageStatsPacket.class,
            RequestVillageStatsPacket::encode,
            RequestVillageStatsPacket::decode,
            RequestVillageStatsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 26 — the village stats back to the client.
        CHANNEL.registerMessage(26, SyncVillageStatsPacket.class,
            SyncVillageStatsPacket::encode,
            SyncVillageStatsPacket::decode,
            SyncVillageStatsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // id 27 — "train a guard" request.
        CHANNEL.registerMessage(27, TrainGuardPacket.class,
            TrainGuardPacket::encode,
            TrainGuardPacket::decode,
            TrainGuardPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 28 — blacksmith craft request.
        CHANNEL.registerMessage(28, BlacksmithCraftPacket.class,
            BlacksmithCraftPacket::encode,
            BlacksmithCraftPacket::decode,
            BlacksmithCraftPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 29 — start a building.
        CHANNEL.registerMessage(29, StartBuildingPacket.class,
            StartBuildingPacket::encode,
            StartBuildingPacket::decode,
            StartBuildingPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 30 — Blood Moon state, server → client.
        CHANNEL.registerMessage(30, BloodMoonSyncPacket.class,
            BloodMoonSyncPacket::encode,
            BloodMoonSyncPacket::decode,
            BloodMoonSyncPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // id 31 — headman GUI "fulfill the quest" submission. Player → server.
        CHANNEL.registerMessage(31, HeadmanQuestPacket.class,
            HeadmanQuestPacket::encode,
            HeadmanQuestPacket::decode,
            HeadmanQuestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 32 — request the sign materials.
        CHANNEL.registerMessage(32, SignMaterialsRequestPacket.class,
            SignMaterialsRequestPacket::encode,
            SignMaterialsRequestPacket::decode,
            SignMaterialsRequestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 33 — the sign materials back to the client.
        CHANNEL.registerMessage(33, SignMaterialsPacket.class,
            SignMaterialsPacket::encode,
            SignMaterialsPacket::decode,
            SignMaterialsPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // id 34 — client → server: toggle a village zone.
        CHANNEL.registerMessage(34, VillageZoneTogglePacket.class,
            VillageZoneTogglePacket::encode,
            VillageZoneTogglePacket::decode,
            VillageZoneTogglePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 35 — client → server: Blood Moon test request.
        CHANNEL.registerMessage(35, BloodMoonTestPacket.class,
            BloodMoonTestPacket::encode,
            BloodMoonTestPacket::decode,
            BloodMoonTestPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 36 — delete a captured-village slot.
        CHANNEL.registerMessage(36, DeleteVillageSlotPacket.class,
            DeleteVillageSlotPacket::encode,
            DeleteVillageSlotPacket::decode,
            DeleteVillageSlotPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 37 — teleport to a captured village.
        CHANNEL.registerMessage(37, RequestVillageTeleportPacket.class,
            RequestVillageTeleportPacket::encode,
            RequestVillageTeleportPacket::decode,
            RequestVillageTeleportPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 38 — server → client: village name.
        CHANNEL.registerMessage(38, VillageNamePacket.class,
            VillageNamePacket::encode,
            VillageNamePacket::decode,
            VillageNamePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_CLIENT)
        );
        // id 39 — client → server: villager trade request.
        CHANNEL.registerMessage(39, RequestVillagerTradePacket.class,
            RequestVillagerTradePacket::encode,
            RequestVillagerTradePacket::decode,
            RequestVillagerTradePacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 40 — client → server: open the Blacksmith window.
        CHANNEL.registerMessage(40, RequestBlacksmithWindowPacket.class,
            RequestBlacksmithWindowPacket::encode,
            RequestBlacksmithWindowPacket::decode,
            RequestBlacksmithWindowPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 41 — client → server: save the profession resources.
        CHANNEL.registerMessage(41, SaveProfessionResourcesPacket.class,
            SaveProfessionResourcesPacket::encode,
            SaveProfessionResourcesPacket::decode,
            SaveProfessionResourcesPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // id 42 — client → server: open the Profession window.
        CHANNEL.registerMessage(42, RequestProfessionWindowPacket.class,
            RequestProfessionWindowPacket::encode,
            RequestProfessionWindowPacket::decode,
            RequestProfessionWindowPacket::handle,
            Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
    }
}
