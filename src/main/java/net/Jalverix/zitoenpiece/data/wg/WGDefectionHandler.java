package net.Jalverix.zitoenpiece.data.wg;

import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Enforces WG membership consistency.
 *
 * <p>On login and every 200 ticks, verifies that each player inside the WG
 * ({@link IDevotionData#isInWG()}) still has their MineMineNoMi
 * {@link IEntityStats#isWorldGovernment() worldGovernment} flag set. If the
 * flag has been cleared, the player is stripped of WG membership and
 * returned to Pirate.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WGDefectionHandler {

    @SubscribeEvent
    public static void onLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        check((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server counts, so the check runs once per tick of the player.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        // Every 200 ticks of the player's age, which is 10 seconds at 20 ticks per second.
        if ((event.player.field_70173_aa % 200) != 0) return;
        check((ServerPlayerEntity) event.player);
    }

    /**
     * Does nothing without devotion data or WG membership. Otherwise it clears the player's world
     * slot and membership, house, servants and all devotion fields, then sets the Pirate faction.
     */
    private static void stripInternal(ServerPlayerEntity player,
                                      String message,
                                      boolean brandAsPirate) {
        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion == null) return;
        if (!devotion.isInWG()) return;

        WGRank oldRank = devotion.getRank();
        WGData wg = WGData.get(player.func_71121_q());
        // Slot ranks hold a world slot. It is freed so another player can claim it.
        if (oldRank != null && oldRank.isSlotBased()) {
            wg.vacateSlot(oldRank, player.func_110124_au());
        }
        if (wg.isMember(player.func_110124_au())) {
            wg.removeMember(player.func_110124_au());
        }

        // Forced strip: pirate faction and a bounty on top of the common one below.
        if (brandAsPirate) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats != null) {
                stats.setFaction(ModValues.PIRATE);
                stats.alterBounty(50_000_000L, StatChangeSource.COMMAND);
                WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
            }
        }

        HouseData houses = HouseData.get(player.func_71121_q());
        houses.leaveHouse(player.func_110124_au());

        IServantData servants = ServantCapability.get(player);
        if (servants != null) {
            servants.clearServants();
        }

        // Branch, rank, track, devotion and strikes all go back to their empty values, so a later
        // rejoin starts from zero.
        devotion.setBranch(null);
        devotion.setRank(null);
        devotion.setTrack(WGRank.Track.NONE);
        devotion.setDevotion(0);
        devotion.setStrikes(0);

        // Every strip sets Pirate and adds 50,000,000 bounty. A forced strip runs the block above
        // as well, so it adds 100,000,000 in total.
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats != null) {
            stats.setFaction(ModValues.PIRATE);
            stats.alterBounty(50_000_000L, StatChangeSource.COMMAND);
            WyNetwork.sendTo(new SSyncEntityStatsPacket(player.func_145782_y(), stats), player);
        }
        // Synced after the reset so the client no longer shows the old rank.
        DevotionSyncHandler.syncTo(player);

        player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + message),
            player.func_110124_au());
    }

    /**
     * Checks that a WG member still has the worldGovernment flag. It also clears a non-CELESTIAL
     * track, even for a player who keeps membership.
     */
    private static void check(ServerPlayerEntity player) {
        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion == null) return;
        if (!devotion.isInWG()) return;

        // CDG track belongs exclusively to the Celestial branch. Anyone
        // else doesn't keep a stale track.
        if (devotion.getBranch() != WGBranch.CELESTIAL
            && devotion.getTrack() != WGRank.Track.NONE) {
            devotion.setTrack(WGRank.Track.NONE);
            DevotionSyncHandler.syncTo(player);
        }

        IEntityStats stats = EntityStatsCapability.get(player);
        // Missing stats count the same as a cleared flag, and the player is stripped.
        if (stats != null && stats.isWorldGovernment()) return;

        // The WG flag is gone (or no stats): strip membership.
        stripInternal(player, "You have abandoned the World Government. Your standing and devotion are forfeit.",
            false);
    }

    /**
     * Public entry-point for forced defection from outside this class.
     * Runs the full leave path: clears internal state, sets MineMineNoMi
     * faction to Pirate, adds bounty, leaves the house and clears servants.
     */
    public static void strip(ServerPlayerEntity player, String message) {
        stripInternal(player, message, true);
    }
}
