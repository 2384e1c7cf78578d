/*
 * Sets up the one Forge SimpleChannel that carries every custom packet of the mod, and gives small
 * helpers for sending on it. register() builds the channel once and then binds each packet class
 * to a discriminator taken from the static counter packetIndex, in call order. Each binding also
 * carries an encoder, a decoder, a handler and, for most packets, the one direction the packet may
 * travel. Because a discriminator is only a position in this call sequence, client and server must
 * run the same register() in the same order, and the handshake value PROTOCOL guards that
 * agreement. The send helpers read the shared CHANNEL field and return without sending while it is
 * still null, so anything sent before register() is dropped silently. sendToPlayer targets one
 * player, sendToServer goes from client to server, and the two tracking helpers reach the players
 * tracking an entity, with or without that entity itself.
 */
package net.Jalverix.zitoenpiece.network;

import java.util.Optional;

import net.Jalverix.zitoenpiece.data.age.AgeSyncPacket;
import net.Jalverix.zitoenpiece.data.fame.FameSyncPacket;
import net.Jalverix.zitoenpiece.data.honor.HonorSyncPacket;
import net.Jalverix.zitoenpiece.data.lastname.network.CLastNameSyncPacket;
import net.Jalverix.zitoenpiece.data.profession.network.CSelectProfessionPacket;
import net.Jalverix.zitoenpiece.data.profession.network.SSyncProfessionDataPacket;
import net.Jalverix.zitoenpiece.data.titles.network.CUpdateTitlesPacket;
import net.Jalverix.zitoenpiece.network.biography.CRequestBiographyPacket;
import net.Jalverix.zitoenpiece.network.biography.SBiographyPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.CBuyListingPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.CListItemPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.CWithdrawListingPacket;
import net.Jalverix.zitoenpiece.network.blackmarket.SOpenBlackMarketPacket;
import net.Jalverix.zitoenpiece.network.chat.SProximityVisibilityPacket;
import net.Jalverix.zitoenpiece.network.clairvoyance.CSelectSpectateTargetPacket;
import net.Jalverix.zitoenpiece.network.clairvoyance.SOpenSpectateScreenPacket;
import net.Jalverix.zitoenpiece.network.clairvoyance.SSetSpectateTargetPacket;
import net.Jalverix.zitoenpiece.network.combat.SPlayerCombatPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket;
import net.Jalverix.zitoenpiece.network.crew.CAssignCrewPositionPacket;
import net.Jalverix.zitoenpiece.network.crew.SCrewBountyPacket;
import net.Jalverix.zitoenpiece.network.crew.SCrewPositionSyncPacket;
import net.Jalverix.zitoenpiece.network.denden.CCallPlayerPacket;
import net.Jalverix.zitoenpiece.network.denden.CContactActionPacket;
import net.Jalverix.zitoenpiece.network.denden.CContactResponsePacket;
import net.Jalverix.zitoenpiece.network.denden.CDenDenColorPacket;
import net.Jalverix.zitoenpiece.network.denden.CHangUpPacket;
import net.Jalverix.zitoenpiece.network.denden.CRemoveContactPacket;
import net.Jalverix.zitoenpiece.network.denden.SCallStatePacket;
import net.Jalverix.zitoenpiece.network.denden.SContactRequestPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenContactsPacket;
import net.Jalverix.zitoenpiece.network.denden.SOpenMorgansPacket;
import net.Jalverix.zitoenpiece.network.disguise.SDisguiseSyncPacket;
import net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket;
import net.Jalverix.zitoenpiece.network.dossier.SDossierPacket;
import net.Jalverix.zitoenpiece.network.fightingstyle.CApplyForFightingStylePacket;
import net.Jalverix.zitoenpiece.network.hakisystem.AllocateSingleSubStatPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.AllocateSubStatsPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.HaoshokuScreenEffectPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.PurchaseTalentPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.RequestOpenHakiGuiPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SManifestationPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SetSubStatCapPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiSubStatsPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHardeningStatePacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncTrainingDataPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.Jalverix.zitoenpiece.network.hakisystem.UpgradeMasteryTierPacket;
import net.Jalverix.zitoenpiece.network.hakuba.SHakubaStatePacket;
import net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket;
import net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket;
import net.Jalverix.zitoenpiece.network.limb.LimbSyncPacket;
import net.Jalverix.zitoenpiece.network.mercenary.CMercenaryActionPacket;
import net.Jalverix.zitoenpiece.network.mercenary.SOpenMercenaryDialoguePacket;
import net.Jalverix.zitoenpiece.network.morgans.CRequestArchiveEditionPacket;
import net.Jalverix.zitoenpiece.network.morgans.SOpenArchivePacket;
import net.Jalverix.zitoenpiece.network.morgans.SOpenNewspaperPacket;
import net.Jalverix.zitoenpiece.network.navy.CChangeJusticePacket;
import net.Jalverix.zitoenpiece.network.navy.CEnlistNavyPacket;
import net.Jalverix.zitoenpiece.network.navy.CGiveUpMissionPacket;
import net.Jalverix.zitoenpiece.network.navy.CKickNavyMemberPacket;
import net.Jalverix.zitoenpiece.network.navy.CLeaveNavyPacket;
import net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket;
import net.Jalverix.zitoenpiece.network.navy.CRequestNavyScreenPacket;
import net.Jalverix.zitoenpiece.network.navy.CSelectAdmiralCodenamePacket;
import net.Jalverix.zitoenpiece.network.navy.CSelectMissionPacket;
import net.Jalverix.zitoenpiece.network.navy.CToggleDutyPacket;
import net.Jalverix.zitoenpiece.network.navy.SAdmiralListSyncPacket;
import net.Jalverix.zitoenpiece.network.navy.SMissionOfferPacket;
import net.Jalverix.zitoenpiece.network.navy.SNavyMissionSyncPacket;
import net.Jalverix.zitoenpiece.network.navy.SOpenCodenameScreenPacket;
import net.Jalverix.zitoenpiece.network.navy.SOpenNavyScreenPacket;
import net.Jalverix.zitoenpiece.network.navy.SOpenRecruiterScreenPacket;
import net.Jalverix.zitoenpiece.network.piratestatus.SPirateAchievementSyncPacket;
import net.Jalverix.zitoenpiece.network.profession.CApplyForProfessionPacket;
import net.Jalverix.zitoenpiece.network.profession.CForgeRequestPacket;
import net.Jalverix.zitoenpiece.network.profession.CGatherSelectBaitPacket;
import net.Jalverix.zitoenpiece.network.profession.CManhuntSelectTargetsPacket;
import net.Jalverix.zitoenpiece.network.profession.CPinpointSelectBiomePacket;
import net.Jalverix.zitoenpiece.network.profession.CScoutCategorySelectPacket;
import net.Jalverix.zitoenpiece.network.profession.SGatherOpenGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.SManhuntOpenGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.SOpenForgeScreenPacket;
import net.Jalverix.zitoenpiece.network.profession.SPinpointOpenGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.SPinpointSyncTrackingPacket;
import net.Jalverix.zitoenpiece.network.profession.SScoutCategoryGuiPacket;
import net.Jalverix.zitoenpiece.network.profession.SyncBeastkeeperDataPacket;
import net.Jalverix.zitoenpiece.network.race.CApplyForRacePacket;
import net.Jalverix.zitoenpiece.network.race.SOpenRacePickerPacket;
import net.Jalverix.zitoenpiece.network.revo.CAppointCaptainPacket;
import net.Jalverix.zitoenpiece.network.revo.CEnlistRevoPacket;
import net.Jalverix.zitoenpiece.network.revo.CGiveUpRevoMissionPacket;
import net.Jalverix.zitoenpiece.network.revo.CKickRevoMemberPacket;
import net.Jalverix.zitoenpiece.network.revo.CLeaveRevoPacket;
import net.Jalverix.zitoenpiece.network.revo.CRequestPromotionPacket;
import net.Jalverix.zitoenpiece.network.revo.CRequestRevoScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.CSelectRevoMissionPacket;
import net.Jalverix.zitoenpiece.network.revo.CToggleRevoDutyPacket;
import net.Jalverix.zitoenpiece.network.revo.SOpenRevoContactScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.SOpenRevoScreenPacket;
import net.Jalverix.zitoenpiece.network.revo.SRevoMissionOfferPacket;
import net.Jalverix.zitoenpiece.network.revo.SRevoMissionSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.CDeclareWarByIdPacket;
import net.Jalverix.zitoenpiece.network.territory.CDeclareWarPacket;
import net.Jalverix.zitoenpiece.network.territory.CFinalizeLevelUpPacket;
import net.Jalverix.zitoenpiece.network.territory.CRepairCorePacket;
import net.Jalverix.zitoenpiece.network.territory.CSetTerritoryPermissionPacket;
import net.Jalverix.zitoenpiece.network.territory.CSwapMainTerritoryPacket;
import net.Jalverix.zitoenpiece.network.territory.CTerritoryTreasuryPacket;
import net.Jalverix.zitoenpiece.network.territory.OpenTerritoryCoreScreenPacket;
import net.Jalverix.zitoenpiece.network.territory.OpenTerritoryNameScreenPacket;
import net.Jalverix.zitoenpiece.network.territory.SSubTerritoryListPacket;
import net.Jalverix.zitoenpiece.network.territory.STerritoryMapSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.STerritoryPermissionsSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.SWarStatusSyncPacket;
import net.Jalverix.zitoenpiece.network.territory.SetTerritoryLabelPacket;
import net.Jalverix.zitoenpiece.network.territory.UnclaimTerritoryPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeArmorPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeHpPacket;
import net.Jalverix.zitoenpiece.network.territory.UpgradeSizePacket;
import net.Jalverix.zitoenpiece.network.titles.EquipTitlePacket;
import net.Jalverix.zitoenpiece.network.titles.SyncTitleDataPacket;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.Jalverix.zitoenpiece.network.warlord.CWarlordResignPacket;
import net.Jalverix.zitoenpiece.network.warlord.SWarlordSyncPacket;
import net.Jalverix.zitoenpiece.network.wg.CAcceptPardonPacket;
import net.Jalverix.zitoenpiece.network.wg.CChooseCelestialPathPacket;
import net.Jalverix.zitoenpiece.network.wg.CClaimPardonPacket;
import net.Jalverix.zitoenpiece.network.wg.CEnlistWGPacket;
import net.Jalverix.zitoenpiece.network.wg.CLeaveWGPacket;
import net.Jalverix.zitoenpiece.network.wg.CPossessionInputPacket;
import net.Jalverix.zitoenpiece.network.wg.CRequestWGScreenPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordApplyPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordReportPacket;
import net.Jalverix.zitoenpiece.network.wg.CWarlordTributePacket;
import net.Jalverix.zitoenpiece.network.wg.SDevotionSyncPacket;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGAgentScreenPacket;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGScreenPacket;
import net.Jalverix.zitoenpiece.network.wg.SPossessionStatePacket;
import net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * Only static state and static methods live here. In single player the client and the integrated
 * server run in one JVM, so both logical sides share the same CHANNEL object and the same packet
 * table.
 */
public final class ModNetwork {
    /**
     * Private constructor so the class is never instantiated; every member is reached statically.
     */
    private ModNetwork() {}

    /**
     * This string is handed to the handshake, and both predicates below require the other side to
     * report the same value. Bumping it whenever the packet table changes stops a client with a
     * different packet table from connecting.
     */
    private static final String PROTOCOL = "1";
    /**
     * Null until register() runs, and each send helper checks it for null before using it. It is
     * public and not final, and the helpers use whatever value it holds at the moment they are
     * called.
     */
    public static SimpleChannel CHANNEL;
    /**
     * Next discriminator to hand out. Each registerMessage call passes its current value and then
     * increments it, so the first packet gets 0 and the second gets 1. After the last registration
     * it holds 162, the number of packet types bound below. Nothing resets it, which is one reason
     * register() has to run only once.
     */
    private static int packetIndex = 0;

    /**
     * Must run before any packet is sent or received. Both acceptors use PROTOCOL::equals, so the
     * special values Forge passes when the other side lacks this channel do not match either, and
     * such a side is refused. If a packet were inserted before SyncBeastkeeperDataPacket, it would
     * take 0 and every existing packet would move up by one. A client still on the old table would
     * then read the server's SAdmiralListSyncPacket, now numbered 2, as SSyncTraitPacket, so any
     * reordering must ship to both sides together with a new PROTOCOL.
     */
    public static void register() {
        // Makes a second call a no-op. Without this guard, packetIndex would keep counting from
        // 162, so each packet would get a new number that the other side, which counted from 0,
        // would not recognise, and a second channel would be requested under the same name.
        if (CHANNEL != null) return;

        // client and server versions are accepted only when they match PROTOCOL
        CHANNEL = NetworkRegistry.newSimpleChannel(
                new ResourceLocation("zitoenpiece", "main"),
                () -> PROTOCOL,
                PROTOCOL::equals,
                PROTOCOL::equals
        );

        // Index 0. The decoder is the packet's constructor, so the class needs a constructor that
        // takes the packet buffer. PLAY_TO_CLIENT makes the channel accept it only on the client,
        // and a copy that reaches the server is not passed to the handler.
        CHANNEL.registerMessage(packetIndex++,
                SyncBeastkeeperDataPacket.class,
                SyncBeastkeeperDataPacket::encode,
                SyncBeastkeeperDataPacket::new,
                SyncBeastkeeperDataPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 1. Here the decoder is a static decode method instead of a constructor. The
        // channel treats the two forms alike, since each only turns a buffer into a message.
        CHANNEL.registerMessage(packetIndex++, SAdmiralListSyncPacket.class,
                SAdmiralListSyncPacket::encode, SAdmiralListSyncPacket::decode, SAdmiralListSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 2. The fully qualified name is the same class as the import, so the long form
        // changes nothing. With no direction argument, the channel decodes and handles this
        // message on whichever side it arrives, so any side check has to happen inside its
        // handler.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket.class,
                net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket::encode,
                net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket::decode,
                net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket::handle);
        // Index 3, also registered without a direction, so either side handles it.
        CHANNEL.registerMessage(packetIndex++, SHakubaStatePacket.class,
                SHakubaStatePacket::encode,
                SHakubaStatePacket::decode,
                SHakubaStatePacket::handle);
        // This class is not imported, so Java resolves it from this package,
        // net.Jalverix.zitoenpiece.network. The same holds for every other unimported packet class
        // below. It is registered without a direction.
        CHANNEL.registerMessage(packetIndex++, EmotionSenseAggroPacket.class,
                EmotionSenseAggroPacket::encode, EmotionSenseAggroPacket::new, EmotionSenseAggroPacket::handle);
        // Index 5; EmotionSenseAggroPacket just above took 4. No direction is given, and it is
        // decoded through its constructor.
        CHANNEL.registerMessage(packetIndex++, SyncTrainingDataPacket.class,
                SyncTrainingDataPacket::encode, SyncTrainingDataPacket::new, SyncTrainingDataPacket::handle);
        // Index 6, another registration that is open to both directions and decoded by a static
        // decode method.
        CHANNEL.registerMessage(packetIndex++, SOpenNewspaperPacket.class,
                SOpenNewspaperPacket::encode, SOpenNewspaperPacket::decode, SOpenNewspaperPacket::handle);
        // Index 7, handled only on the server. The qualified name resolves to the imported
        // CMissionTeleportPacket.
        CHANNEL.registerMessage(packetIndex++, net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket.class,
                net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket::encode,
                net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket::decode,
                net.Jalverix.zitoenpiece.network.navy.CMissionTeleportPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 8. It is server-bound, so no client ever runs its handler.
        CHANNEL.registerMessage(packetIndex++, CGiveUpMissionPacket.class,
                CGiveUpMissionPacket::encode, CGiveUpMissionPacket::decode, CGiveUpMissionPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Treasure forge — open screen (S→C) and submit request (C→S)
        CHANNEL.registerMessage(packetIndex++, SOpenForgeScreenPacket.class,
                SOpenForgeScreenPacket::encode, SOpenForgeScreenPacket::decode, SOpenForgeScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 10, directly after the forge screen packet at 9. The screen packet is handled on
        // the client and this request is handled on the server.
        CHANNEL.registerMessage(packetIndex++, CForgeRequestPacket.class,
                CForgeRequestPacket::encode, CForgeRequestPacket::decode, CForgeRequestPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── World Government + Possession (Tenryuubito) ───────────────────────
        CHANNEL.registerMessage(packetIndex++, SOpenWGAgentScreenPacket.class,
                SOpenWGAgentScreenPacket::encode, SOpenWGAgentScreenPacket::decode, SOpenWGAgentScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 12, the first of three server-bound packets in a row (12 to 14); the agent screen
        // above took 11.
        CHANNEL.registerMessage(packetIndex++, CEnlistWGPacket.class,
                CEnlistWGPacket::encode, CEnlistWGPacket::decode, CEnlistWGPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 13. This Revolutionary Army packet sits inside the World Government block, and
        // only its position fixes its number. Moving it into the Revolutionary Army block would
        // renumber every packet in between, for example CRequestPromotionPacket would drop from 14
        // to 13.
        CHANNEL.registerMessage(packetIndex++, CEnlistRevoPacket.class,
                CEnlistRevoPacket::encode, CEnlistRevoPacket::decode, CEnlistRevoPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 14, server-bound.
        CHANNEL.registerMessage(packetIndex++, CRequestPromotionPacket.class,
                CRequestPromotionPacket::encode, CRequestPromotionPacket::decode, CRequestPromotionPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 15, client-bound. It is followed by the server-bound CPossessionInputPacket at 16.
        CHANNEL.registerMessage(packetIndex++, SPossessionStatePacket.class,
                SPossessionStatePacket::encode, SPossessionStatePacket::decode, SPossessionStatePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 16. Declared PLAY_TO_SERVER, so the server is the only side that runs its handler.
        CHANNEL.registerMessage(packetIndex++, CPossessionInputPacket.class,
                CPossessionInputPacket::encode, CPossessionInputPacket::decode, CPossessionInputPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Revolutionary Army ────────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CAppointCaptainPacket.class,
                CAppointCaptainPacket::encode, CAppointCaptainPacket::decode, CAppointCaptainPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 18, since CAppointCaptainPacket took 17; server-bound.
        CHANNEL.registerMessage(packetIndex++, CSelectRevoMissionPacket.class,
                CSelectRevoMissionPacket::encode, CSelectRevoMissionPacket::decode, CSelectRevoMissionPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 19, server-bound like the two before it.
        CHANNEL.registerMessage(packetIndex++, CToggleRevoDutyPacket.class,
                CToggleRevoDutyPacket::encode, CToggleRevoDutyPacket::decode, CToggleRevoDutyPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 20, the first client-bound packet of the Revolutionary Army block; 21 and 22 after
        // it go the same way.
        CHANNEL.registerMessage(packetIndex++, SRevoMissionOfferPacket.class,
                SRevoMissionOfferPacket::encode, SRevoMissionOfferPacket::decode, SRevoMissionOfferPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, SRevoMissionSyncPacket.class,
                SRevoMissionSyncPacket::encode, SRevoMissionSyncPacket::decode, SRevoMissionSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, SOpenRevoContactScreenPacket.class,
                SOpenRevoContactScreenPacket::encode, SOpenRevoContactScreenPacket::decode,
                SOpenRevoContactScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 23. This navy offer is client-bound, while CSelectMissionPacket at 25 goes to the
        // server.
        CHANNEL.registerMessage(packetIndex++, SMissionOfferPacket.class,
                SMissionOfferPacket::encode, SMissionOfferPacket::decode, SMissionOfferPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 24, server-bound.
        CHANNEL.registerMessage(packetIndex++, CChangeJusticePacket.class,
                CChangeJusticePacket::encode, CChangeJusticePacket::decode, CChangeJusticePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CSelectMissionPacket.class,
                CSelectMissionPacket::encode, CSelectMissionPacket::decode, CSelectMissionPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 26, server-bound and decoded by a static decode method.
        CHANNEL.registerMessage(packetIndex++, CStartTrainingPacket.class,
                CStartTrainingPacket::encode, CStartTrainingPacket::decode, CStartTrainingPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 27, client-bound. It sits between the two training packets, so its position alone
        // decides that CAbandonTrainingPacket gets 28 rather than 27.
        CHANNEL.registerMessage(packetIndex++, SDevotionSyncPacket.class,
                SDevotionSyncPacket::encode, SDevotionSyncPacket::decode, SDevotionSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 28. Unlike CStartTrainingPacket, this one is decoded through its constructor.
        CHANNEL.registerMessage(packetIndex++, CAbandonTrainingPacket.class,
                CAbandonTrainingPacket::encode, CAbandonTrainingPacket::new, CAbandonTrainingPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 29, written with fully qualified names and registered with no direction, so either
        // side handles it.
        CHANNEL.registerMessage(packetIndex++, net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket.class,
                net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket::encode,
                net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket::decode,
                net.Jalverix.zitoenpiece.network.hakisystem.OpenHakiTrainerScreenPacket::handle);

        // Index 30. Optional here is the imported java.util.Optional, the same type as the fully
        // qualified form used elsewhere in this method.
        CHANNEL.registerMessage(packetIndex++, CRequestBiographyPacket.class,
                CRequestBiographyPacket::encode, CRequestBiographyPacket::decode, CRequestBiographyPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 31, client-bound.
        CHANNEL.registerMessage(packetIndex++, SOpenRecruiterScreenPacket.class,
                SOpenRecruiterScreenPacket::encode, SOpenRecruiterScreenPacket::decode, SOpenRecruiterScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 32, client-bound; the packet right after it at 33 is server-bound.
        CHANNEL.registerMessage(packetIndex++, SOpenCodenameScreenPacket.class,
                SOpenCodenameScreenPacket::encode, SOpenCodenameScreenPacket::decode, SOpenCodenameScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 33, server-bound.
        CHANNEL.registerMessage(packetIndex++, CSelectAdmiralCodenamePacket.class,
                CSelectAdmiralCodenamePacket::encode, CSelectAdmiralCodenamePacket::decode, CSelectAdmiralCodenamePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 34, server-bound.
        CHANNEL.registerMessage(packetIndex++, CToggleDutyPacket.class,
                CToggleDutyPacket::encode, CToggleDutyPacket::decode, CToggleDutyPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 35, client-bound.
        CHANNEL.registerMessage(packetIndex++, SNavyMissionSyncPacket.class,
                SNavyMissionSyncPacket::encode, SNavyMissionSyncPacket::decode, SNavyMissionSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 36, server-bound.
        CHANNEL.registerMessage(packetIndex++, CEnlistNavyPacket.class,
                CEnlistNavyPacket::encode, CEnlistNavyPacket::decode, CEnlistNavyPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 37, client-bound; its neighbour CScoutCategorySelectPacket at 38 is server-bound.
        CHANNEL.registerMessage(packetIndex++, SScoutCategoryGuiPacket.class,
                SScoutCategoryGuiPacket::encode, SScoutCategoryGuiPacket::decode, SScoutCategoryGuiPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CScoutCategorySelectPacket.class,
                CScoutCategorySelectPacket::encode, CScoutCategorySelectPacket::decode, CScoutCategorySelectPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 39, client-bound. CRequestBiographyPacket was registered much earlier, at 30.
        // Related packets need not be adjacent, because each class carries its own number.
        CHANNEL.registerMessage(packetIndex++, SBiographyPacket.class,
                SBiographyPacket::encode, SBiographyPacket::decode, SBiographyPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 40, registered without a direction.
        CHANNEL.registerMessage(packetIndex++, AllocateSingleSubStatPacket.class,
                AllocateSingleSubStatPacket::encode, AllocateSingleSubStatPacket::decode, AllocateSingleSubStatPacket::handle);

        // Index 41, client-bound.
        CHANNEL.registerMessage(packetIndex++, FameSyncPacket.class,
                FameSyncPacket::encode, FameSyncPacket::decode, FameSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 42, server-bound. The qualified names match the imported dossier classes.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket.class,
                net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket::encode,
                net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket::decode,
                net.Jalverix.zitoenpiece.network.dossier.CRequestDossierPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 43, client-bound.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.dossier.SDossierPacket.class,
                net.Jalverix.zitoenpiece.network.dossier.SDossierPacket::encode,
                net.Jalverix.zitoenpiece.network.dossier.SDossierPacket::decode,
                net.Jalverix.zitoenpiece.network.dossier.SDossierPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Territory UI packets
        CHANNEL.registerMessage(packetIndex++, OpenTerritoryCoreScreenPacket.class,
                OpenTerritoryCoreScreenPacket::encode, OpenTerritoryCoreScreenPacket::decode,
                OpenTerritoryCoreScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 45, server-bound, as is UnclaimTerritoryPacket at 46. The core screen packet just
        // above took 44.
        CHANNEL.registerMessage(packetIndex++, UpgradeSizePacket.class,
                UpgradeSizePacket::encode, UpgradeSizePacket::decode, UpgradeSizePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetIndex++, UnclaimTerritoryPacket.class,
                UnclaimTerritoryPacket::encode, UnclaimTerritoryPacket::decode, UnclaimTerritoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 47, open to both directions.
        CHANNEL.registerMessage(packetIndex++,
                TriggerDodgeAnimationPacket.class,
                TriggerDodgeAnimationPacket::encode,
                TriggerDodgeAnimationPacket::decode,
                TriggerDodgeAnimationPacket::handle);
        // Index 48, client-bound, written with the qualified name of the imported class.
        CHANNEL.registerMessage(packetIndex++, net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket.class,
                net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket::encode,
                net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket::decode,
                net.Jalverix.zitoenpiece.network.yonko.SYonkoSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 49, client-bound.
        CHANNEL.registerMessage(packetIndex++, net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket.class,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket::encode,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket::decode,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryTargetPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 50, client-bound.
        CHANNEL.registerMessage(packetIndex++, SGatherOpenGuiPacket.class,
                SGatherOpenGuiPacket::encode, SGatherOpenGuiPacket::decode, SGatherOpenGuiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 51. A crew packet placed inside the gather and manhunt group; it is client-bound.
        CHANNEL.registerMessage(packetIndex++, SCrewBountyPacket.class,
                SCrewBountyPacket::encode, SCrewBountyPacket::decode, SCrewBountyPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 52, server-bound.
        CHANNEL.registerMessage(packetIndex++, CGatherSelectBaitPacket.class,
                CGatherSelectBaitPacket::encode, CGatherSelectBaitPacket::decode, CGatherSelectBaitPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 53 is client-bound, and 54 just below is server-bound.
        CHANNEL.registerMessage(packetIndex++, SManhuntOpenGuiPacket.class,
                SManhuntOpenGuiPacket::encode, SManhuntOpenGuiPacket::decode, SManhuntOpenGuiPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CManhuntSelectTargetsPacket.class,
                CManhuntSelectTargetsPacket::encode, CManhuntSelectTargetsPacket::decode, CManhuntSelectTargetsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 55, registered without a direction, so either side handles it.
        CHANNEL.registerMessage(packetIndex++, HonorSyncPacket.class,
                HonorSyncPacket::encode, HonorSyncPacket::decode, HonorSyncPacket::handle);

        // Index 56, server-bound. SOpenNavyScreenPacket at 57 is client-bound.
        CHANNEL.registerMessage(packetIndex++, CRequestNavyScreenPacket.class,
                CRequestNavyScreenPacket::encode, CRequestNavyScreenPacket::decode, CRequestNavyScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, SOpenNavyScreenPacket.class,
                SOpenNavyScreenPacket::encode, SOpenNavyScreenPacket::decode, SOpenNavyScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Indices 58 and 59 (this one and the next) are both server-bound.
        CHANNEL.registerMessage(packetIndex++, CLeaveNavyPacket.class,
                CLeaveNavyPacket::encode, CLeaveNavyPacket::decode, CLeaveNavyPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CKickNavyMemberPacket.class,
                CKickNavyMemberPacket::encode, CKickNavyMemberPacket::decode, CKickNavyMemberPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 60. Despite the leading C in its name, this packet is declared PLAY_TO_CLIENT, so
        // only the client handles it; the direction argument decides this, not the name.
        CHANNEL.registerMessage(packetIndex++,
                CLastNameSyncPacket.class,
                CLastNameSyncPacket::encode,
                CLastNameSyncPacket::decode,
                CLastNameSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 61, server-bound, decoded through its constructor.
        CHANNEL.registerMessage(packetIndex++, AllocateSubStatsPacket.class,
                AllocateSubStatsPacket::encode, AllocateSubStatsPacket::new, AllocateSubStatsPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 62, client-bound.
        CHANNEL.registerMessage(packetIndex++, AgeSyncPacket.class,
                AgeSyncPacket::encode, AgeSyncPacket::decode, AgeSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 63, server-bound.
        CHANNEL.registerMessage(packetIndex++, SetSubStatCapPacket.class,
                SetSubStatCapPacket::encode, SetSubStatCapPacket::decode, SetSubStatCapPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 64. Like CLastNameSyncPacket it has a C prefix, yet it is declared PLAY_TO_CLIENT
        // and handled only on the client.
        CHANNEL.registerMessage(packetIndex++, CUpdateTitlesPacket.class,
                CUpdateTitlesPacket::encode, CUpdateTitlesPacket::decode, CUpdateTitlesPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 65, open to both directions.
        CHANNEL.registerMessage(packetIndex++, IntentSenseStatePacket.class,
                IntentSenseStatePacket::encode, IntentSenseStatePacket::decode, IntentSenseStatePacket::handle);

        // Index 66, also open to both directions.
        CHANNEL.registerMessage(packetIndex++,
                SSyncProfessionDataPacket.class,
                SSyncProfessionDataPacket::encode,
                SSyncProfessionDataPacket::decode,
                SSyncProfessionDataPacket::handle);
        // Index 67, client-bound; EquipTitlePacket at 68 is server-bound.
        CHANNEL.registerMessage(packetIndex++,
                SyncTitleDataPacket.class,
                SyncTitleDataPacket::encode,
                SyncTitleDataPacket::decode,
                SyncTitleDataPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, EquipTitlePacket.class,
                EquipTitlePacket::encode, EquipTitlePacket::decode, EquipTitlePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Indices 69 to 71. The two pinpoint packets at 69 and 71 go to the client, and the biome
        // choice at 70 goes to the server.
        CHANNEL.registerMessage(packetIndex++, SPinpointOpenGuiPacket.class,
                SPinpointOpenGuiPacket::encode, SPinpointOpenGuiPacket::decode, SPinpointOpenGuiPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CPinpointSelectBiomePacket.class,
                CPinpointSelectBiomePacket::encode, CPinpointSelectBiomePacket::decode, CPinpointSelectBiomePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, SPinpointSyncTrackingPacket.class,
                SPinpointSyncTrackingPacket::encode, SPinpointSyncTrackingPacket::decode, SPinpointSyncTrackingPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 72. NetworkDirection is spelled out in full here, but it is the same enum as the
        // import.
        CHANNEL.registerMessage(packetIndex++, SyncAwakeningStatsPacket.class,
                SyncAwakeningStatsPacket::encode,
                SyncAwakeningStatsPacket::new,
                SyncAwakeningStatsPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_CLIENT));

        // Index 73, registered without a direction.
        CHANNEL.registerMessage(packetIndex++, ConquerorAwakeningPacket.class,
                ConquerorAwakeningPacket::encode, ConquerorAwakeningPacket::decode,
                ConquerorAwakeningPacket::handle);

        // Index 74, open to both directions, whereas the snitch screen packet at 75 is
        // client-bound.
        CHANNEL.registerMessage(packetIndex++, net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket.class,
                net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket::encode,
                net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket::decode,
                net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket::handle);

        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket.class,
                net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket::encode,
                net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket::decode,
                net.Jalverix.zitoenpiece.network.impeldown.SOpenSnitchScreenPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_CLIENT));
        // Index 76, server-bound.
        CHANNEL.registerMessage(packetIndex++,
                StartIntentSenseDodgePacket.class,
                StartIntentSenseDodgePacket::encode,
                StartIntentSenseDodgePacket::decode,
                StartIntentSenseDodgePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER)
        );
        // Indices 77 to 80 are the clash packets. End, start and shake are client-bound, and the
        // result packet at 80 is server-bound.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket.class,
                net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket::encode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket::decode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashEndPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket.class,
                net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket::encode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket::decode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashStartPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket.class,
                net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket::encode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket::decode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashShakePacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_CLIENT));

        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket.class,
                net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket::encode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket::decode,
                net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_SERVER));

        // Index 81, server-bound. It sits between the clash packets, which is why
        // ClashSurrenderPacket gets 82 instead of 81.
        CHANNEL.registerMessage(packetIndex++,
                CSelectProfessionPacket.class,
                CSelectProfessionPacket::encode,
                CSelectProfessionPacket::decode,
                CSelectProfessionPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_SERVER));

        // Index 82. Its encoder is toBytes rather than encode, and its decoder is the constructor.
        // The channel only needs the (message, buffer) and (buffer to message) shapes to fit.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket.class,
                net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket::toBytes,
                net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket::new,
                net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_SERVER));

        // Index 83, client-bound.
        CHANNEL.registerMessage(packetIndex++,
                ClashSyncPacket.class,
                ClashSyncPacket::encode,
                ClashSyncPacket::decode,
                ClashSyncPacket::handle,
                java.util.Optional.of(net.minecraftforge.fml.network.NetworkDirection.PLAY_TO_CLIENT));

        // Index 84, open to both directions. The encoder is a lambda that calls the message's own
        // encode with the buffer, the same (message, buffer) shape the method references elsewhere
        // supply.
        CHANNEL.registerMessage(packetIndex++,
                LimbSyncPacket.class,
                (msg, buf) -> msg.encode(buf),
                LimbSyncPacket::decode,
                LimbSyncPacket::handle
        );
        // Index 85, client-bound and decoded by constructor.
        CHANNEL.registerMessage(packetIndex++, SyncWillpowerPacket.class,
                SyncWillpowerPacket::encode, SyncWillpowerPacket::new, SyncWillpowerPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 86, server-bound.
        CHANNEL.registerMessage(packetIndex++,
                PurchaseTalentPacket.class,
                PurchaseTalentPacket::encode,
                PurchaseTalentPacket::new,
                PurchaseTalentPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 87, client-bound.
        CHANNEL.registerMessage(packetIndex++, SyncWillpowerStatePacketFull.class,
                SyncWillpowerStatePacketFull::encode, SyncWillpowerStatePacketFull::new, SyncWillpowerStatePacketFull::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 88 is client-bound, and 89 just below is server-bound.
        CHANNEL.registerMessage(packetIndex++, SCrewPositionSyncPacket.class,
                SCrewPositionSyncPacket::encode, SCrewPositionSyncPacket::decode, SCrewPositionSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CAssignCrewPositionPacket.class,
                CAssignCrewPositionPacket::encode, CAssignCrewPositionPacket::decode, CAssignCrewPositionPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Haki overuse exhaustion sync (S→C) ──
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket.class,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket::encode,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket::new,
                net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiOverusePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 91, since the overuse sync above took 90; server-bound.
        CHANNEL.registerMessage(packetIndex++,
                net.Jalverix.zitoenpiece.network.hakisystem.RequestOpenHakiGuiPacket.class,
                net.Jalverix.zitoenpiece.network.hakisystem.RequestOpenHakiGuiPacket::encode,
                net.Jalverix.zitoenpiece.network.hakisystem.RequestOpenHakiGuiPacket::new,
                net.Jalverix.zitoenpiece.network.hakisystem.RequestOpenHakiGuiPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 92, client-bound.
        CHANNEL.registerMessage(packetIndex++, SyncDodgeStatePacket.class,
                SyncDodgeStatePacket::encode,
                SyncDodgeStatePacket::decode,
                SyncDodgeStatePacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Indices 93 and 94 (HP and armour upgrades), both server-bound.
        CHANNEL.registerMessage(packetIndex++,
                UpgradeHpPacket.class,
                UpgradeHpPacket::encode,
                UpgradeHpPacket::decode,
                UpgradeHpPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        CHANNEL.registerMessage(packetIndex++,
                UpgradeArmorPacket.class,
                UpgradeArmorPacket::encode,
                UpgradeArmorPacket::decode,
                UpgradeArmorPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 95, client-bound.
        CHANNEL.registerMessage(packetIndex++, OpenTerritoryNameScreenPacket.class,
                OpenTerritoryNameScreenPacket::encode, OpenTerritoryNameScreenPacket::decode,
                OpenTerritoryNameScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 96, client-bound.
        CHANNEL.registerMessage(packetIndex++,
                SPirateAchievementSyncPacket.class,
                SPirateAchievementSyncPacket::encode,
                SPirateAchievementSyncPacket::decode,
                SPirateAchievementSyncPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 97, server-bound.
        CHANNEL.registerMessage(packetIndex++, SetTerritoryLabelPacket.class,
                SetTerritoryLabelPacket::encode,
                SetTerritoryLabelPacket::decode,
                SetTerritoryLabelPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Revolutionary Army commander screen ──────────────────────────────
        CHANNEL.registerMessage(packetIndex++,
                CRequestRevoScreenPacket.class,
                CRequestRevoScreenPacket::encode,
                CRequestRevoScreenPacket::decode,
                CRequestRevoScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 99, since the screen request above took 98; server-bound.
        CHANNEL.registerMessage(packetIndex++,
                CLeaveRevoPacket.class,
                CLeaveRevoPacket::encode,
                CLeaveRevoPacket::decode,
                CLeaveRevoPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 100. A World Government class placed in the Revolutionary Army block; only its
        // position affects its number.
        CHANNEL.registerMessage(packetIndex++,
                CChooseCelestialPathPacket.class,
                CChooseCelestialPathPacket::encode,
                CChooseCelestialPathPacket::decode,
                CChooseCelestialPathPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 101, the one client-bound packet in this block.
        CHANNEL.registerMessage(packetIndex++,
                SOpenRevoScreenPacket.class,
                SOpenRevoScreenPacket::encode,
                SOpenRevoScreenPacket::decode,
                SOpenRevoScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Indices 102 and 103, both server-bound.
        CHANNEL.registerMessage(packetIndex++,
                CGiveUpRevoMissionPacket.class,
                CGiveUpRevoMissionPacket::encode,
                CGiveUpRevoMissionPacket::decode,
                CGiveUpRevoMissionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++,
                CKickRevoMemberPacket.class,
                CKickRevoMemberPacket::encode,
                CKickRevoMemberPacket::decode,
                CKickRevoMemberPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // Index 104, client-bound.
        CHANNEL.registerMessage(packetIndex++,
                SyncHakiSubStatsPacket.class,
                SyncHakiSubStatsPacket::encode,
                SyncHakiSubStatsPacket::new,
                SyncHakiSubStatsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 105, client-bound.
        CHANNEL.registerMessage(packetIndex++,
                HaoshokuScreenEffectPacket.class,
                HaoshokuScreenEffectPacket::encode,
                HaoshokuScreenEffectPacket::new,
                HaoshokuScreenEffectPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Indices 106 to 108 all use toBytes as the encoder and the constructor as the decoder.
        // 106 and 108 are client-bound, and 107 is server-bound.
        CHANNEL.registerMessage(packetIndex++, SyncHakiMasteryPacket.class,
                SyncHakiMasteryPacket::toBytes, SyncHakiMasteryPacket::new,
                SyncHakiMasteryPacket::handle, java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, UpgradeMasteryTierPacket.class,
                UpgradeMasteryTierPacket::toBytes, UpgradeMasteryTierPacket::new,
                UpgradeMasteryTierPacket::handle, java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, SyncHardeningStatePacket.class,
                SyncHardeningStatePacket::toBytes, SyncHardeningStatePacket::new,
                SyncHardeningStatePacket::handle, java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Indices 109 and 110 are client-bound, and 111 is server-bound.
        CHANNEL.registerMessage(packetIndex++, SOpenSpectateScreenPacket.class,
                SOpenSpectateScreenPacket::encode, SOpenSpectateScreenPacket::decode, SOpenSpectateScreenPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, SSetSpectateTargetPacket.class,
                SSetSpectateTargetPacket::encode, SSetSpectateTargetPacket::decode, SSetSpectateTargetPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CSelectSpectateTargetPacket.class,
                CSelectSpectateTargetPacket::encode, CSelectSpectateTargetPacket::decode, CSelectSpectateTargetPacket::handle,
                java.util.Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Territory permissions sync (S->C)
        CHANNEL.registerMessage(packetIndex++, STerritoryPermissionsSyncPacket.class,
                STerritoryPermissionsSyncPacket::encode, STerritoryPermissionsSyncPacket::decode,
                STerritoryPermissionsSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 113, server-bound; the permissions sync above took 112.
        CHANNEL.registerMessage(packetIndex++, CSetTerritoryPermissionPacket.class,
                CSetTerritoryPermissionPacket::encode, CSetTerritoryPermissionPacket::decode,
                CSetTerritoryPermissionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Territory War packets ──────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SWarStatusSyncPacket.class,
                SWarStatusSyncPacket::encode, SWarStatusSyncPacket::decode, SWarStatusSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 115, after the war status sync at 114. Indices 115 to 118 are all server-bound.
        CHANNEL.registerMessage(packetIndex++, CDeclareWarPacket.class,
                CDeclareWarPacket::encode, CDeclareWarPacket::decode, CDeclareWarPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CRepairCorePacket.class,
                CRepairCorePacket::encode, CRepairCorePacket::decode, CRepairCorePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CFinalizeLevelUpPacket.class,
                CFinalizeLevelUpPacket::encode, CFinalizeLevelUpPacket::decode, CFinalizeLevelUpPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CSwapMainTerritoryPacket.class,
                CSwapMainTerritoryPacket::encode, CSwapMainTerritoryPacket::decode, CSwapMainTerritoryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── World Government crew packets ──────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CRequestWGScreenPacket.class,
                CRequestWGScreenPacket::encode, CRequestWGScreenPacket::decode, CRequestWGScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 120, client-bound, between the server-bound 119 and 121.
        CHANNEL.registerMessage(packetIndex++, SOpenWGScreenPacket.class,
                SOpenWGScreenPacket::encode, SOpenWGScreenPacket::decode, SOpenWGScreenPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CLeaveWGPacket.class,
                CLeaveWGPacket::encode, CLeaveWGPacket::decode, CLeaveWGPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Sub-territory list and treasury ───────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SSubTerritoryListPacket.class,
                SSubTerritoryListPacket::encode, SSubTerritoryListPacket::decode,
                SSubTerritoryListPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 123, server-bound; the sub-territory list above took 122.
        CHANNEL.registerMessage(packetIndex++, CTerritoryTreasuryPacket.class,
                CTerritoryTreasuryPacket::encode, CTerritoryTreasuryPacket::decode,
                CTerritoryTreasuryPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Profession application packets ─────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CApplyForProfessionPacket.class,
                CApplyForProfessionPacket::encode, CApplyForProfessionPacket::decode, CApplyForProfessionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 125, client-bound; the profession application above took 124.
        CHANNEL.registerMessage(packetIndex++, SOpenArchivePacket.class,
                SOpenArchivePacket::encode, SOpenArchivePacket::decode, SOpenArchivePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Indices 126 to 128 are all server-bound.
        CHANNEL.registerMessage(packetIndex++, CRequestArchiveEditionPacket.class,
                CRequestArchiveEditionPacket::encode, CRequestArchiveEditionPacket::decode, CRequestArchiveEditionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CAcceptPardonPacket.class,
                CAcceptPardonPacket::encode, CAcceptPardonPacket::decode, CAcceptPardonPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CClaimPardonPacket.class,
                CClaimPardonPacket::encode, CClaimPardonPacket::decode, CClaimPardonPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Territory map sync ──────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++,
                STerritoryMapSyncPacket.class,
                STerritoryMapSyncPacket::encode,
                STerritoryMapSyncPacket::decode,
                STerritoryMapSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 130, server-bound; the map sync above took 129.
        CHANNEL.registerMessage(packetIndex++,
                CDeclareWarByIdPacket.class,
                CDeclareWarByIdPacket::encode,
                CDeclareWarByIdPacket::decode,
                CDeclareWarByIdPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Warlord system packets ──────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CWarlordApplyPacket.class,
                CWarlordApplyPacket::encode, CWarlordApplyPacket::decode, CWarlordApplyPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Indices 132 and 133 are server-bound and follow the apply packet at 131.
        CHANNEL.registerMessage(packetIndex++, CWarlordTributePacket.class,
                CWarlordTributePacket::encode, CWarlordTributePacket::decode, CWarlordTributePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CWarlordReportPacket.class,
                CWarlordReportPacket::encode, CWarlordReportPacket::decode, CWarlordReportPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 134. A haki-package packet inside the warlord block; it is client-bound.
        CHANNEL.registerMessage(packetIndex++, SManifestationPacket.class,
                SManifestationPacket::encode, SManifestationPacket::decode, SManifestationPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 135 is client-bound, and 136 just below is server-bound.
        CHANNEL.registerMessage(packetIndex++, SWarlordSyncPacket.class,
                SWarlordSyncPacket::encode, SWarlordSyncPacket::decode, SWarlordSyncPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CWarlordResignPacket.class,
                CWarlordResignPacket::encode, CWarlordResignPacket::decode, CWarlordResignPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Den Den Mushi contacts ────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CDenDenColorPacket.class,
                CDenDenColorPacket::encode, CDenDenColorPacket::decode, CDenDenColorPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 138 is client-bound and comes after the colour packet at 137; 139 and 140 are
        // server-bound.
        CHANNEL.registerMessage(packetIndex++, SOpenContactsPacket.class,
                SOpenContactsPacket::encode, SOpenContactsPacket::decode, SOpenContactsPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CContactActionPacket.class,
                CContactActionPacket::encode, CContactActionPacket::decode, CContactActionPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CRemoveContactPacket.class,
                CRemoveContactPacket::encode, CRemoveContactPacket::decode, CRemoveContactPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 141 is client-bound, and CContactResponsePacket at 142 is server-bound.
        CHANNEL.registerMessage(packetIndex++, SContactRequestPacket.class,
                SContactRequestPacket::encode, SContactRequestPacket::decode, SContactRequestPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CContactResponsePacket.class,
                CContactResponsePacket::encode, CContactResponsePacket::decode, CContactResponsePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Morgans reporter packets ─────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SOpenMorgansPacket.class,
                SOpenMorgansPacket::encode, SOpenMorgansPacket::decode, SOpenMorgansPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Den Den calling packets ────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CCallPlayerPacket.class,
                CCallPlayerPacket::encode, CCallPlayerPacket::decode, CCallPlayerPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 145 is client-bound, between the server-bound 144 and 146.
        CHANNEL.registerMessage(packetIndex++, SCallStatePacket.class,
                SCallStatePacket::encode, SCallStatePacket::decode, SCallStatePacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CHangUpPacket.class,
                CHangUpPacket::encode, CHangUpPacket::decode, CHangUpPacket::handle,
                Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Morgans Bounty Board ──
        CHANNEL.registerMessage(packetIndex++, SOpenBountyBoardPacket.class,
                SOpenBountyBoardPacket::encode, SOpenBountyBoardPacket::decode,
                SOpenBountyBoardPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 148, server-bound; the bounty board screen above took 147.
        CHANNEL.registerMessage(packetIndex++, CHuntRequestPacket.class,
                CHuntRequestPacket::encode, CHuntRequestPacket::decode,
                CHuntRequestPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Black Market ──────────────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SOpenBlackMarketPacket.class,
                SOpenBlackMarketPacket::encode, SOpenBlackMarketPacket::decode,
                SOpenBlackMarketPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 150 is server-bound. The hunt poster at 151 is client-bound even though it sits in
        // the black market block.
        CHANNEL.registerMessage(packetIndex++, CBuyListingPacket.class,
                CBuyListingPacket::encode, CBuyListingPacket::decode,
                CBuyListingPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, SOpenHuntPosterPacket.class,
                SOpenHuntPosterPacket::encode, SOpenHuntPosterPacket::decode,
                SOpenHuntPosterPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Black Market seller listing system ────────────────────────────
        CHANNEL.registerMessage(packetIndex++, CListItemPacket.class,
                CListItemPacket::encode, CListItemPacket::decode,
                CListItemPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 153, server-bound, after the listing packet at 152.
        CHANNEL.registerMessage(packetIndex++, CWithdrawListingPacket.class,
                CWithdrawListingPacket::encode, CWithdrawListingPacket::decode,
                CWithdrawListingPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));

        // ── Proximity visibility state ───────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SProximityVisibilityPacket.class,
                SProximityVisibilityPacket::encode, SProximityVisibilityPacket::decode,
                SProximityVisibilityPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // ── Disguise sync ─────────────────────────────────────────────────────
        CHANNEL.registerMessage(packetIndex++, SDisguiseSyncPacket.class,
                SDisguiseSyncPacket::encode, SDisguiseSyncPacket::decode,
                SDisguiseSyncPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        // Index 156, client-bound, after visibility at 154 and disguise at 155.
        CHANNEL.registerMessage(packetIndex++, SPlayerCombatPacket.class,
                SPlayerCombatPacket::encode, SPlayerCombatPacket::decode,
                SPlayerCombatPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));

        // Index 157 is client-bound, and 158 just below is server-bound.
        CHANNEL.registerMessage(packetIndex++, SOpenMercenaryDialoguePacket.class,
                SOpenMercenaryDialoguePacket::encode, SOpenMercenaryDialoguePacket::decode,
                SOpenMercenaryDialoguePacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
        CHANNEL.registerMessage(packetIndex++, CMercenaryActionPacket.class,
                CMercenaryActionPacket::encode, CMercenaryActionPacket::decode,
                CMercenaryActionPacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Indices 159 and 160 are both server-bound.
        CHANNEL.registerMessage(packetIndex++, CApplyForFightingStylePacket.class,
                CApplyForFightingStylePacket::encode, CApplyForFightingStylePacket::decode,
                CApplyForFightingStylePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        CHANNEL.registerMessage(packetIndex++, CApplyForRacePacket.class,
                CApplyForRacePacket::encode, CApplyForRacePacket::decode,
                CApplyForRacePacket::handle, Optional.of(NetworkDirection.PLAY_TO_SERVER));
        // Index 161, the last registration, which leaves packetIndex at 162. Adding new packets
        // after this line keeps every existing number, so it is the least disruptive change. The
        // channel writes the discriminator as a single byte, so at most 256 indices, 0 to 255, can
        // be told apart.
        CHANNEL.registerMessage(packetIndex++, SOpenRacePickerPacket.class,
                SOpenRacePickerPacket::encode, SOpenRacePickerPacket::decode,
                SOpenRacePickerPacket::handle, Optional.of(NetworkDirection.PLAY_TO_CLIENT));
    }

    /**
     * Server-side helper that sends one message to one player's client; it needs a
     * ServerPlayerEntity. The message should be a client-bound or direction-free type from the
     * table above.
     */
    public static <MSG> void sendToPlayer(MSG message, ServerPlayerEntity player) {
        // Returning instead of throwing means a message sent at the wrong moment is simply lost.
        // Callers that need the client to end up in sync have to send again later, for example
        // after the player has fully joined.
        if (player.field_71135_a == null || CHANNEL == null) return; // guard — player has no connection or channel not registered
        // The distributor evaluates the supplier when it sends, and the supplier returns the same
        // player checked above.
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), message);
    }

    /**
     * Meant for client code. SimpleChannel.sendToServer goes through the client's own connection,
     * and only server-bound or direction-free types are handled when they arrive.
     */
    public static <MSG> void sendToServer(MSG message) {
        // Unlike sendToPlayer, there is no connection check here; the null channel is the only
        // guard.
        if (CHANNEL == null) return;                    // guard — channel not registered yet
        CHANNEL.sendToServer(message);
    }

    // send to ALL clients tracking entity + self

    public static <MSG> void sendToAllClients(MSG message, LivingEntity entity) {
        // Reaches every client tracking the entity, plus the entity's own client when it is a
        // player; a non-player entity adds no extra recipient. The parameter is LivingEntity,
        // narrower than the Entity taken by sendToAllTracking. No per-recipient connection check
        // is made.
        if (CHANNEL == null) return;
        // TRACKING_ENTITY_AND_SELF is what adds the entity's own client. Swapping in
        // TRACKING_ENTITY would leave a player without its own update.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> entity), message);
    }

    /**
     * Sends to the players tracking the entity but not to the entity itself. A player who is that
     * entity does not get the message this way, so use sendToAllClients when they must.
     */
    public static <MSG> void sendToAllTracking(MSG message, net.minecraft.entity.Entity entity) {
        if (CHANNEL == null) return;
        // Like the other helpers, the entity supplier is read when the distributor runs, and
        // nothing is sent at all when CHANNEL was null above.
        CHANNEL.send(PacketDistributor.TRACKING_ENTITY.with(() -> entity), message);
    }
}
