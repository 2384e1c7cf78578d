/*
 * Handles the client's request for a biography. The request carries no data. On the server, the
 * sender's capabilities and helper lookups are gathered into one BiographySnapshot, which is sent
 * straight back to that same player in an SBiographyPacket. handle queues the work on the server
 * thread, buildSnapshot does the gathering, and shortHakiName turns affinity types into short
 * labels. A missing capability leaves its fields at 0, false or their snapshot default instead of
 * failing.
 */
package net.Jalverix.zitoenpiece.network.biography;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.biography.BiographyCapability;
import net.Jalverix.zitoenpiece.data.biography.BiographyHelper;
import net.Jalverix.zitoenpiece.data.biography.BiographySnapshot;
import net.Jalverix.zitoenpiece.data.biography.IBiographyData;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.data.piratestatus.PirateAchievementData;
import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Client asks the server for the player's biography snapshot.
 * The server gathers data from capabilities and replies with SBiographyPacket.
 */
public class CRequestBiographyPacket {

    /**
     * The request has no fields, so nothing is written and decode reads nothing back; both sides
     * must agree on this empty body.
     */
    public static void encode(CRequestBiographyPacket packet, PacketBuffer buf) {}

    public static CRequestBiographyPacket decode(PacketBuffer buf) {
        return new CRequestBiographyPacket();
    }

    /**
     * The sender is read inside the queued task, which runs on the server thread, and only that
     * sender gets the reply; the packet is marked handled right away, outside the task.
     */
    public static void handle(CRequestBiographyPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A packet with no sending player has no one to describe or reply to, so it is
            // dropped.
            if (player == null) return;

            BiographySnapshot snapshot = buildSnapshot(player);
            ModNetwork.sendToPlayer(new SBiographyPacket(snapshot), player);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Fills each snapshot field in turn; entityStats, awakeningStats and bioData may each be null,
     * and the checks below keep their fields at 0 or false in that case.
     */
    private static BiographySnapshot buildSnapshot(ServerPlayerEntity player) {
        BiographySnapshot s = new BiographySnapshot();
        IEntityStats entityStats = EntityStatsCapability.get(player);

        // Identity
        s.playerName = player.func_200200_C_().getString();
        s.fullName = BiographyHelper.getFullName(player);
        s.race = BiographyHelper.getRaceDisplay(player);
        s.age = BiographyHelper.getAge(player);
        s.faction = BiographyHelper.getFactionDisplay(player);
        // Pirate status gates the Supernova and Worst Generation lookups below, so a player with
        // no entity stats counts as not a pirate.
        s.isPirate = entityStats != null && entityStats.isPirate();

        // Combat identity
        s.fightingStyle = BiographyHelper.getFightingStyleDisplay(player);
        s.profession = BiographyHelper.getProfessionDisplay(player);
        s.trait = BiographyHelper.getTraitDisplay(player);

        // Supernova / Worst Generation status — pirates only
        if (s.isPirate) {
            // World-level pirate data is fetched on each call and asked about this player; for
            // non-pirates both flags keep their snapshot defaults.
            ServerWorld world = player.func_71121_q();
            PirateAchievementData pirateData = PirateAchievementData.get(world);
            s.isSupernova = pirateData.isSupernova(player.func_110124_au());
            s.isWorstGeneration = pirateData.isWorstGeneration(player.func_110124_au());
        }

        // Conqueror access
        IAwakeningStats awakeningStats = AwakeningStatsCapability.get(player);
        s.isConqueror = awakeningStats != null && awakeningStats.hasConquerorAccess();

        // Progression
        s.doriki = entityStats != null ? (int) entityStats.getDoriki() : 0;
        s.bountyOrFame = BiographyHelper.getBountyOrFame(player);
        s.honorTitle = BiographyHelper.getHonorTitle(BiographyHelper.getHonor(player));

        // Tracked biography stats
        IBiographyData bioData = BiographyCapability.get(player);
        // Without biography data, all five tracked counters keep whatever BiographySnapshot starts
        // them at.
        if (bioData != null) {
            s.playerKills = bioData.getPlayerKills();
            s.duelWins = bioData.getDuelWins();
            s.duelLosses = bioData.getDuelLosses();
            s.blackBladesForged = bioData.getBlackBladesForged();
            s.clashLosses = bioData.getClashLosses();
        }

        // Awakening stats
        s.clashWins = awakeningStats != null ? awakeningStats.getHakiClashWins() : 0;

        // Haki substat — highest substat name
        IHakiSubStats subStats = HakiSubStatsCapability.get(player);
        s.highestSubstat = BiographyHelper.getHighestSubstatName(subStats);

        // Mastered abilities
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        s.masteredAbilities = BiographyHelper.getMasteredAbilities(mastery);

        // Haki bloom count
        s.hakiBlooms = awakeningStats != null ? awakeningStats.getHakiBloomCount() : 0;

        // Devil fruit
        s.devilFruit = BiographyHelper.getDevilFruitName(player);

        // Affinity — only filled in once revealed
        s.affinityRevealed = bioData != null && bioData.hasRevealedAffinity();
        if (s.affinityRevealed && awakeningStats != null) {
            s.primaryAffinity = shortHakiName(awakeningStats.getPrimaryAffinity());
            s.negativeAffinity = shortHakiName(awakeningStats.getNegativeAffinity());
            s.neutralAffinity = shortHakiName(awakeningStats.getNeutralAffinity());

            HakiSpecialty spec = awakeningStats.getAffinitySpecialty();
            s.specialty = spec != null ? spec.getDisplayName() : "None";

            // A joker id is resolved through ModHakiTalents; an id with no matching talent falls
            // back to the raw id string, and no id gives "None".
            String jokerId = awakeningStats.getAffinityJoker();
            if (jokerId != null) {
                HakiTalent talent = ModHakiTalents.get(jokerId);
                s.joker = talent != null ? talent.getDisplayName().getString() : jokerId;
            } else {
                s.joker = "None";
            }
        }

        return s;
    }

    /**
     * Maps the three named Haki types to short labels, for example BUSOSHOKU gives "Armament";
     * null gives "None" and any other constant gives its enum name.
     */
    private static String shortHakiName(HakiType type) {
        if (type == null) return "None";
        switch (type) {
            case BUSOSHOKU:    return "Armament";
            case KENBUNSHOKU:  return "Observation";
            case HAOSHOKU:     return "Conqueror";
            default:           return type.name();
        }
    }
}
