package net.Jalverix.zitoenpiece.data.navy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.data.fame.FameSyncPacket;
import net.Jalverix.zitoenpiece.data.fame.IFameData;
import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.events.navy.AdmiralSummonHandler;
import net.Jalverix.zitoenpiece.events.navy.NavyMissionEventHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SAdmiralListSyncPacket;
import net.Jalverix.zitoenpiece.network.navy.SOpenCodenameScreenPacket;
import net.Jalverix.zitoenpiece.worldevent.events.AdmiralWorldEventHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Handles the Admiral promotion flow:
 * 1. Check eligibility (requirements, free admiral slots, stars, top candidate)
 * 2. Send codename screen, player types codename
 * 3. Add to admiral list, give gold box + 50,000 fame, set loyalty to the Admiral requirement
 * 4. Admirals can be promoted to Fleet Admiral or demoted
 * 5. Leaving the Navy removes admiral status
 */
public class AdmiralPromotionHelper
{
    /**
     * Check if a player can be offered Admiral promotion
     */
    public static boolean canPromote(ServerPlayerEntity player)
    {
        // Every check here is repeated by completePromotion, so a player who qualified when the
        // screen opened can still be refused once the codename arrives.
        if (!AdmiralStarCalculator.meetsMusts(player)) return false;

        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);

        // Already an admiral
        if (admiralData.isAdmiral(player.func_110124_au())) return false;

        // Check admiral count (player admirals, not counting the Fleet Admiral, plus living NPC admirals)
        OldGenerationData oldGen = OldGenerationData.get(world);
        int playerAdmiralCount = admiralData.getCurrentAdmiralCount();
        NavyData navyData = NavyData.get(world);
        if (navyData.getFleetAdmiralUUID() != null && admiralData.isAdmiral(navyData.getFleetAdmiralUUID()))
        {
            // The Fleet Admiral stays in the admiral list after promotion, so it is subtracted
            // here and does not take one of the three Admiral slots. Example: two player admirals
            // in the list, one of them Fleet Admiral, plus one living NPC admiral gives 1 + 1 = 2,
            // which leaves a slot free.
            playerAdmiralCount--;
        }
        int totalAdmirals = playerAdmiralCount + oldGen.getAliveNpcAdmiralCount();
        // The cap of three counts player and NPC admirals together. At 3 or more, nobody is
        // offered the promotion, whatever their stars.
        if (totalAdmirals >= 3) return false;

        // Check stars (need 8+ and be the top candidate)
        int stars = AdmiralStarCalculator.calculateStars(player);
        if (stars < 8) return false;

        // Check if this player has the highest score among eligible players
        return isTopCandidate(player, stars);
    }

    /**
     * Check if a player meets the basic criteria for Admiral candidacy
     */
    public static boolean isCandidate(ServerPlayerEntity player)
    {
        // Unlike canPromote, this ignores slots, stars and other players. It only tests the
        // required conditions and excludes existing admirals.
        AdmiralData admiralData = AdmiralData.get(player.func_71121_q());

        if (admiralData.isAdmiral(player.func_110124_au())) return false;

        return AdmiralStarCalculator.meetsMusts(player);
    }

    /**
     * Check if player is the top candidate (most stars among all eligible)
     */
    private static boolean isTopCandidate(ServerPlayerEntity player, int playerStars)
    {
        for (ServerPlayerEntity other : player.field_71133_b.func_184103_al().func_181057_v())
        {
            // Compared by UUID so the player is never measured against themselves.
            if (other.func_110124_au().equals(player.func_110124_au())) continue;

            IEntityStats otherStats = EntityStatsCapability.get(other);
            if (otherStats == null || !otherStats.isMarine()) continue;

            AdmiralData admiralData = AdmiralData.get(player.func_71121_q());
            if (admiralData.isAdmiral(other.func_110124_au())) continue;
            if (!AdmiralStarCalculator.meetsMusts(other)) continue;

            int otherStars = AdmiralStarCalculator.calculateStars(other);
            // Only a strictly higher score disqualifies, so players tied on stars each count as
            // top candidate. Offline players, non-marines, players with no stats and existing
            // admirals never compete.
            if (otherStars > playerStars) return false;
        }
        return true;
    }

    /**
     * Handle player leaving the Navy entirely
     * - Remove Fleet Admiral and Admiral status if they had it
     * - End any active mission
     * - Reset navy contribution data and remove the cape
     */
    public static void handleNavyExit(ServerPlayerEntity player)
    {
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        // Check if they were Fleet Admiral and remove that too
        if (player.func_110124_au().equals(navyData.getFleetAdmiralUUID()))
        {
            // The codename is read before the Fleet Admiral entry is cleared so the news entry can
            // name it. The player is still in the admiral list, so the next block removes them
            // from it and publishes a second, Admiral-level news entry.
            String codename = admiralData.getCodename(player.func_110124_au());
            navyData.setFleetAdmiralUUID(null);
            publishFleetDemotionNews(world, player, codename, "Deserted the Navy");
        }

        // Remove from admiral list
        if (admiralData.isAdmiral(player.func_110124_au()))
        {
            String codename = admiralData.getCodename(player.func_110124_au());
            admiralData.removeAdmiral(player.func_110124_au());
            publishDemotionNews(world, player, codename, "Deserted the Navy");
            broadcastAdmiralList(world);
        }

        // Clean up ALL navy-related state
        AdmiralSummonHandler.clearSummon(player.func_110124_au());

        // End any active mission and despawn its entities
        NavyMissionManager manager = NavyMissionManager.getInstance();
        NavyMissionManager.ActiveMission active = manager.getActiveMission(player.func_110124_au());
        // Mission entities are despawned while the mission record still exists, because the
        // cleanup needs it. Only then is the record removed from the manager's map.
        if (active != null)
        {
            NavyMissionSpawner.cleanupMissionEntities(world, active);
            manager.getAllActiveMissions().remove(player.func_110124_au());
        }

        IContributionData data = ContributionCapability.get(player);
        // These are the values a player holds after leaving: rank ordinal 0, no contribution,
        // ceiling 50, off duty, no mission and no wave.
        data.setMarineRankOrdinal(0);
        data.setContribution(0);
        data.setContributionCeiling(50);
        data.setOnDuty(false);
        data.setRankUpReady(false);
        data.setActiveMissionId("");
        data.setMissionProgress(0);
        data.setCurrentWave(0);

        // Remove marine cape
        MarineCapeHelper.removeCape(player);

        // Remove from navy members data
        navyData.removeMember(player.func_110124_au());

        // Sync empty state to client
        NavyMissionEventHandler.syncToClient(player);
    }

    private static void publishFleetDemotionNews(ServerWorld world, ServerPlayerEntity player, String codename, String reason)
    {
        // Failures are swallowed here, as in the other news helpers, so leaving the Navy still
        // completes.
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null)
            {
                newsData.recordEvent(player.func_110124_au(), player.func_200200_C_().getString(), "fleet_admiral_demotion", System.currentTimeMillis(), "Fleet Admiral " + codename + " - " + reason);
            }
        }
        catch (Exception e) { }
    }

    /**
     * Start the Admiral promotion flow - marks player for codename chooser
     */
    public static void startPromotion(ServerPlayerEntity player)
    {
        // The codename flag is set and the screen is opened only when the player currently
        // qualifies. Otherwise nothing happens and nothing is sent.
        if (!canPromote(player)) return;

        // Mark that codename is needed
        player.getPersistentData().func_74757_a("zp_pending_codename", true);

        // Send message on chat
        player.func_145747_a(new StringTextComponent(
            TextFormatting.WHITE + "The Fleet Admiral has recognized your strength. You are to be promoted to " +
                TextFormatting.GOLD + "Admiral" + TextFormatting.WHITE + ". Choose your codename wisely."
        ), player.func_110124_au());

        // Open codename screen
        ModNetwork.sendToPlayer(new SOpenCodenameScreenPacket(), player);
    }

    /**
     * Complete the Admiral promotion after codename is chosen
     */
    public static void completePromotion(ServerPlayerEntity player, String codename)
    {
        // Conditions may have changed while the codename screen was open, for example another
        // player taking the last slot or overtaking on stars. The check is repeated before
        // anything is granted.
        if (!canPromote(player))
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Promotion conditions are no longer met."), player.func_110124_au());
            return;
        }

        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);

        // Check codename not taken
        if (admiralData.isCodenameTaken(codename))
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "That codename is already taken. Talk to the instructor again."), player.func_110124_au());
            return;
        }

        // Add to admiral list
        admiralData.addAdmiral(player.func_110124_au(), codename);

        // Set rank to Admiral
        IContributionData data = ContributionCapability.get(player);
        data.setMarineRankOrdinal(FactionHelper.MarineRank.ADMIRAL.ordinal());

        // Set loyalty to the Admiral rank requirement
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setLoyalty(FactionHelper.MarineRank.ADMIRAL.getRequiredLoyalty());

        // Set contribution ceiling for the next rank
        FactionHelper.MarineRank nextRank = net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getNextRank(FactionHelper.MarineRank.ADMIRAL);
        data.setContributionCeiling(net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getContributionRequired(nextRank));
        data.setRankUpReady(false);

        // Update marine coat for Admiral
        MarineCapeHelper.updateCapeOnRankUp(player, FactionHelper.MarineRank.ADMIRAL);

        // Give gold box to player
        ItemStack goldBox = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "golden_box")));
        // An empty stack is skipped, for example when the registry has no such item. A box that
        // does not fit in the inventory is dropped at the player instead of being lost.
        if (!goldBox.func_190926_b() && !player.field_71071_by.func_70441_a(goldBox))
        {
            player.func_71019_a(goldBox, false);
        }

        // Give 50,000 fame
        IFameData fameData = FameCapability.get(player);
        if (fameData != null)
        {
            // The client is synced only after the fame has changed, so it sees the new total.
            fameData.alterFame(50000L, StatChangeSource.QUEST);
            FameSyncPacket.sendTo(player);
        }

        // Sync entity stats to client
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        WyNetwork.sendTo(syncPacket, player);

        // Sync navy data
        NavyMissionEventHandler.syncToClient(player);

        // Announce
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.GOLD + "ADMIRAL " + codename.toUpperCase())
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.WHITE + "The Navy's Greatest Military Power")
        ));

        // Publish Morgans news
        publishPromotionNews(world, player, codename);

        // Broadcast updated admiral list to all players
        broadcastAdmiralList(world);
    }

    /**
     * Demote an admiral
     * - Remove from admiral list
     * - Lower rank to Vice Admiral
     * - Set loyalty to the Vice Admiral requirement
     * - Reset contribution requirement for next rank
     */
    public static void demoteAdmiral(ServerPlayerEntity player, String reason)
    {
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);

        if (!admiralData.isAdmiral(player.func_110124_au())) return;

        // Read before removal, because the news entry at the end still needs the codename.
        String codename = admiralData.getCodename(player.func_110124_au());

        // Remove from admiral list
        admiralData.removeAdmiral(player.func_110124_au());

        // Lower to Vice Admiral
        IContributionData data = ContributionCapability.get(player);
        data.setMarineRankOrdinal(FactionHelper.MarineRank.VICE_ADMIRAL.ordinal());

        // Set loyalty to Vice Admiral requirement
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setLoyalty(FactionHelper.MarineRank.VICE_ADMIRAL.getRequiredLoyalty());

        // Reset contribution requirement for Admiral rank
        FactionHelper.MarineRank nextRank = net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getNextRank(FactionHelper.MarineRank.VICE_ADMIRAL);
        data.setContributionCeiling(net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getContributionRequired(nextRank));

        // Update marine coat for Vice Admiral
        MarineCapeHelper.updateCapeOnRankUp(player, FactionHelper.MarineRank.VICE_ADMIRAL);

        // Sync entity stats to client
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        WyNetwork.sendTo(syncPacket, player);

        // Sync navy data
        NavyMissionEventHandler.syncToClient(player);

        // Announce demotion
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.RED + "DEMOTED")
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.GRAY + "You have been stripped of your Admiral rank.")
        ));

        player.func_145747_a(new StringTextComponent(
            TextFormatting.RED + "[Navy HQ] " + TextFormatting.WHITE + "You have been demoted from Admiral. Reason: " + reason
        ), player.func_110124_au());

        publishDemotionNews(world, player, codename, reason);
        broadcastAdmiralList(world);
    }

    /**
     * Force start Admiral promotion (bypasses eligibility checks)
     */
    public static void forceStartPromotion(ServerPlayerEntity player)
    {
        // Sets the same pending-codename flag and opens the same screen as startPromotion, but
        // with no eligibility checks.
        player.getPersistentData().func_74757_a("zp_pending_codename", true);

        player.func_145747_a(new StringTextComponent(
            TextFormatting.WHITE + "The Fleet Admiral has recognized your strength. You are to be promoted to " +
                TextFormatting.GOLD + "Admiral" + TextFormatting.WHITE + ". Choose your codename wisely."
        ), player.func_110124_au());

        ModNetwork.sendToPlayer(new SOpenCodenameScreenPacket(), player);
    }

    /**
     * Force complete Admiral promotion after codename chosen
     * Skips eligibility checks but still gives all rewards
     */
    public static void forceCompletePromotion(ServerPlayerEntity player, String codename)
    {
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);

        // An existing admiral returns silently, so a repeated submission cannot add the player
        // twice or grant the rewards again.
        if (admiralData.isAdmiral(player.func_110124_au()))
        {
            return;
        }

        if (admiralData.isCodenameTaken(codename))
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "That codename is already taken. Talk to the instructor again."), player.func_110124_au());
            return;
        }

        // The forced path reads its slot limit only from AdmiralData. The NPC admiral count that
        // canPromote uses is not consulted here.
        if (!admiralData.canAddAdmiral())
        {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "All Admiral slots are full."), player.func_110124_au());
            return;
        }

        // Add to admiral list
        admiralData.addAdmiral(player.func_110124_au(), codename);

        // Set rank to Admiral
        IContributionData data = ContributionCapability.get(player);
        data.setMarineRankOrdinal(FactionHelper.MarineRank.ADMIRAL.ordinal());
        data.setRankUpReady(false);

        // Set loyalty
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setLoyalty(FactionHelper.MarineRank.ADMIRAL.getRequiredLoyalty());

        // Set contribution ceiling for the next rank
        FactionHelper.MarineRank nextFARank = net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getNextRank(FactionHelper.MarineRank.ADMIRAL);
        data.setContributionCeiling(net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getContributionRequired(nextFARank));

        // Give marine coat if they don't have one
        if (!MarineCapeHelper.hasCape(player))
        {
            MarineCapeHelper.giveCape(player);
        }

        // Update marine coat for Admiral
        MarineCapeHelper.updateCapeOnRankUp(player, FactionHelper.MarineRank.ADMIRAL);

        // Give gold box
        ItemStack goldBox = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "golden_box")));
        if (!goldBox.func_190926_b() && !player.field_71071_by.func_70441_a(goldBox))
        {
            player.func_71019_a(goldBox, false);
        }

        // Give 50,000 fame
        IFameData fameData = FameCapability.get(player);
        if (fameData != null)
        {
            fameData.alterFame(50000L, StatChangeSource.QUEST);
            FameSyncPacket.sendTo(player);
        }

        // Sync entity stats to client
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        WyNetwork.sendTo(syncPacket, player);

        NavyMissionEventHandler.syncToClient(player);

        // Announce
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.GOLD + "ADMIRAL " + codename.toUpperCase())
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.WHITE + "The Navy's Greatest Military Power")
        ));

        publishPromotionNews(world, player, codename);
        broadcastAdmiralList(world);
    }

    /**
     * Promote an Admiral to Fleet Admiral
     */
    public static void promoteToFleetAdmiral(ServerPlayerEntity player)
    {
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);

        // Only a current admiral can be promoted. The player stays in the admiral list, and
        // canPromote subtracts the Fleet Admiral from the Admiral count because of that.
        if (!admiralData.isAdmiral(player.func_110124_au())) return;

        String codename = admiralData.getCodename(player.func_110124_au());

        // Set rank to Fleet Admiral
        IContributionData data = ContributionCapability.get(player);
        data.setMarineRankOrdinal(FactionHelper.MarineRank.FLEET_ADMIRAL.ordinal());

        // Set loyalty to Fleet Admiral requirement
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setLoyalty(FactionHelper.MarineRank.FLEET_ADMIRAL.getRequiredLoyalty());

        // Set as the Fleet Admiral in NavyData
        NavyData navyData = NavyData.get(world);
        // The Fleet Admiral is identified by this UUID. Rank ordinal and coat alone do not mark
        // the holder. His justice becomes the Navy's doctrine.
        navyData.setFleetAdmiral(player.func_110124_au(), data.getJusticeType());
        AdmiralWorldEventHandler.triggerFleetAdmiralEvent(world, player);

        // Update marine coat for Fleet Admiral
        MarineCapeHelper.updateCapeOnRankUp(player, FactionHelper.MarineRank.FLEET_ADMIRAL);

        // Sync
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        WyNetwork.sendTo(syncPacket, player);

        NavyMissionEventHandler.syncToClient(player);

        // Announce
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.GOLD + "FLEET ADMIRAL " + codename.toUpperCase())
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.WHITE + "Supreme Commander of the Navy")
        ));

        // Publish Morgans news
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null)
            {
                newsData.recordEvent(player.func_110124_au(), player.func_200200_C_().getString(), "fleet_admiral_promotion", System.currentTimeMillis(), "Fleet Admiral " + codename);
            }
        }
        catch (Exception e) { }

        broadcastAdmiralList(world);
    }

    /**
     * Demote a Fleet Admiral
     * - Remove as Fleet Admiral from NavyData
     * - Remove from admiral list
     * - Lower rank to Vice Admiral
     * - Set loyalty appropriately
     */
    public static void demoteFleetAdmiral(ServerPlayerEntity player, String reason)
    {
        ServerWorld world = player.func_71121_q();
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        // The codename is read before removeAdmiral runs, because the news entry needs it
        // afterwards.
        String codename = admiralData.getCodename(player.func_110124_au());

        // Remove as Fleet Admiral
        navyData.setFleetAdmiralUUID(null);

        // Remove from admiral list
        admiralData.removeAdmiral(player.func_110124_au());

        // Lower to Vice Admiral
        IContributionData data = ContributionCapability.get(player);
        data.setMarineRankOrdinal(FactionHelper.MarineRank.VICE_ADMIRAL.ordinal());

        // Set loyalty to Vice Admiral requirement
        IEntityStats stats = EntityStatsCapability.get(player);
        stats.setLoyalty(FactionHelper.MarineRank.VICE_ADMIRAL.getRequiredLoyalty());

        // Reset contribution requirement for Admiral rank
        FactionHelper.MarineRank nextRank = net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getNextRank(FactionHelper.MarineRank.VICE_ADMIRAL);
        data.setContributionCeiling(net.Jalverix.zitoenpiece.data.navy.NavyRankHelper.getContributionRequired(nextRank));

        // Update marine coat for Vice Admiral
        MarineCapeHelper.updateCapeOnRankUp(player, FactionHelper.MarineRank.VICE_ADMIRAL);

        // Sync
        SSyncEntityStatsPacket syncPacket = new SSyncEntityStatsPacket(player.func_145782_y(), stats);
        WyNetwork.sendTo(syncPacket, player);

        NavyMissionEventHandler.syncToClient(player);

        // Announce
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.TITLE,
            new StringTextComponent(TextFormatting.RED + "DEMOTED")
        ));
        player.field_71135_a.func_147359_a(new STitlePacket(
            STitlePacket.Type.SUBTITLE,
            new StringTextComponent(TextFormatting.GRAY + "You have been stripped of the Fleet Admiral rank.")
        ));

        player.func_145747_a(new StringTextComponent(
            TextFormatting.RED + "[Navy HQ] " + TextFormatting.WHITE + "You have been demoted from Fleet Admiral. Reason: " + reason
        ), player.func_110124_au());

        // Publish Morgans news
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null)
            {
                newsData.recordEvent(player.func_110124_au(), player.func_200200_C_().getString(), "fleet_admiral_demotion", System.currentTimeMillis(), "Fleet Admiral " + codename + " - " + reason);
            }
        }
        catch (Exception e) { }

        broadcastAdmiralList(world);
    }

    /**
     * Broadcast admiral list to all online players
     */
    public static void broadcastAdmiralList(ServerWorld world)
    {
        AdmiralData admiralData = AdmiralData.get(world);
        NavyData navyData = NavyData.get(world);

        // A snapshot of codenames keyed by UUID, built once and sent unchanged to every player.
        // The Fleet Admiral UUID goes with it and is null when there is none.
        Map<UUID, String> admirals = new HashMap<>();
        for (UUID uuid : admiralData.getAdmiralList())
        {
            admirals.put(uuid, admiralData.getCodename(uuid));
        }

        SAdmiralListSyncPacket packet = new SAdmiralListSyncPacket(admirals, navyData.getFleetAdmiralUUID());

        // Sent to every player on the server, not only those in this world, because the list is
        // the same for everyone.
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v())
        {
            ModNetwork.sendToPlayer(packet, p);
        }
    }

    private static void publishPromotionNews(ServerWorld world, ServerPlayerEntity player, String codename)
    {
        // News is reported after the state change and any failure is swallowed. A news problem
        // never undoes or interrupts a promotion or demotion.
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null)
            {
                newsData.recordEvent(
                    player.func_110124_au(),
                    player.func_200200_C_().getString(),
                    "admiral_promotion",
                    System.currentTimeMillis(),
                    "Admiral " + codename
                );
            }
        }
        catch (Exception e) { }
    }

    private static void publishDemotionNews(ServerWorld world, ServerPlayerEntity player, String codename, String reason)
    {
        try
        {
            MorganNewsWorldData newsData = MorganNewsWorldData.get(world);
            if (newsData != null)
            {
                newsData.recordEvent(
                    player.func_110124_au(),
                    player.func_200200_C_().getString(),
                    "admiral_demotion",
                    System.currentTimeMillis(),
                    "Admiral " + codename + " - " + reason
                );
            }
        }
        catch (Exception e) { }
    }
}
