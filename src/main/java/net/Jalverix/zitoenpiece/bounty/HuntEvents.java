/*
 * Server-side Forge event handlers that connect the hunt system to world events, with hunt state
 * held in HuntManager, BountyBoardData and ExtendedWorldData. The overworld's end-of-tick drives
 * hunt and throne upkeep once every 20 ticks, login and logout tear down a player's hunt, and
 * tossing a hunt poster destroys it and may cancel the hunt. Figure-tagged entities are kept out
 * of the world unless they are the tracked instance or are being hunted. Deaths go to one of two
 * settlements: a tagged figure's defeat (payout, cooldown, rival tracking, closing hunts) or a
 * hunted player's death (bounty or fame payout).
 */
package net.Jalverix.zitoenpiece.bounty;

import java.text.DecimalFormat;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.fame.FameCapability;
import net.Jalverix.zitoenpiece.denden.contacts.PendingOffers;
import net.Jalverix.zitoenpiece.denden.contacts.ThroneWatcher;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * Server-side events for the hunt system: periodic hunt upkeep, login/logout
 * handling, poster tossing, figure spawning and kill payouts.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HuntEvents {

    /** Hunt upkeep runs once per second. */
    private static final int TICK_INTERVAL = 20;

    /**
     * Groups thousands and drops decimals, so 1234567 is shown as "1,234,567".
     */
    private static final DecimalFormat FORMAT = new DecimalFormat("#,##0");

    /**
     * Ticks the hunt manager and the throne watcher, driven by the overworld only.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Skipping the START phase and the client side means upkeep runs at most once per server
        // tick.
        if (event.phase != TickEvent.Phase.END || event.side != LogicalSide.SERVER) return;
        // Without this dimension check, upkeep would run once for every loaded dimension on each
        // tick.
        if (event.world.func_234923_W_() != World.field_234918_g_) return;
        ServerWorld world = (ServerWorld) event.world;
        // Uses the game time modulo 20: time 40 runs upkeep, and times 41 through 59 skip it.
        if (world.func_82737_E() % TICK_INTERVAL != 0) return;
        HuntManager.tick(world);
        ThroneWatcher.tick(world);
    }

    // Any hunt left over from a previous session is dropped on login.

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        HuntManager.endHuntSilently(event.getPlayer().func_110124_au());
        HuntManager.purgeStalePosters((ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // The instanceof check is what allows the casts below.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        HuntManager.endHunt((ServerPlayerEntity) event.getPlayer(), HuntEndReason.LOGOUT);
        // Pending offers are cleared after the hunt ends with the LOGOUT reason.
        PendingOffers.onLogout(
                (ServerPlayerEntity) event.getPlayer());
    }

    @SubscribeEvent
    public static void onItemToss(ItemTossEvent event) {
        PlayerEntity player = event.getPlayer();
        // A null player or a client-side world skips all handling, so the cast further down runs
        // only on the server.
        if (player == null || player.field_70170_p.field_72995_K) return;
        ItemStack stack = event.getEntityItem().func_92059_d();
        // Items that are not hunt posters are tossed as normal.
        if (!HuntPosterHelper.isHuntPoster(stack)) return;

        // Tossing the poster for the current target cancels the hunt.
        ActiveHunt hunt = HuntManager.getHunt(player.func_110124_au());
        // Only a poster whose target type and key match the active hunt cancels it; a non-matching
        // poster is still destroyed.
        if (hunt != null && HuntPosterHelper.matchesTarget(
                stack, hunt.getTargetType(), hunt.getTargetKey())) {
            HuntManager.endHunt((ServerPlayerEntity) player, HuntEndReason.CANCELLED);
        }
        // A tossed poster is destroyed.
        event.getEntityItem().func_70106_y();
    }

    // Tagged figures only join the world if they are the tracked instance or someone is hunting them.

    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        if (event.getWorld().field_72995_K) return;
        Entity entity = event.getEntity();
        String figureId = HuntManager.getFigureTag(entity);
        // Entities without a figure tag are never blocked.
        if (figureId == null) return;
        // The instance recorded for this figure ID, matched by entity UUID, is always allowed in.
        if (HuntManager.isTrackedFigure(figureId, entity.func_110124_au())) return;
        if (!HuntManager.hasHuntersFor(figureId)) {
            // An untracked copy is cancelled only when no player is hunting that figure.
            event.setCanceled(true);
        }
    }

    // --- Kill credit --------------------------------------------------------

    /**
     * Settles figure defeats and player kills for active hunts.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLivingDeath(LivingDeathEvent event) {
        // HIGHEST priority runs this settlement before listeners with lower priority.
        LivingEntity dead = event.getEntityLiving();
        if (dead.field_70170_p.field_72995_K) return;
        // A killer that is not a server player becomes null, so no payout happens, but hunts are
        // still closed.
        Entity killerEntity = event.getSource().func_76346_g();
        ServerPlayerEntity killer = killerEntity instanceof ServerPlayerEntity
                ? (ServerPlayerEntity) killerEntity : null;

        // A figure tag takes precedence, so the player path runs only for untagged players.
        String figureId = HuntManager.getFigureTag(dead);
        if (figureId != null) {
            handleFigureDefeat(dead, figureId, killer);
        } else if (dead instanceof ServerPlayerEntity) {
            handleTargetKilled((ServerPlayerEntity) dead, killer);
            // The dead player's own hunt ends with DEATH after any payout to their killer.
            HuntManager.endHunt((ServerPlayerEntity) dead, HuntEndReason.DEATH);
        }
    }

    private static void handleFigureDefeat(LivingEntity dead, String figureId,
                                           ServerPlayerEntity killer) {
        // Cleared before the data checks, so the spawned-figure record is dropped even when
        // settlement returns early.
        HuntManager.clearSpawnedFigure(figureId);

        BountyBoardData data = BountyBoardData.get();
        // With no board data nothing is paid and no hunts are closed, because this return skips
        // endAllHuntsForFigure.
        if (data == null) return;

        long gameTime = dead.field_70170_p.func_82737_E();
        UUID killerUUID = killer == null ? null : killer.func_110124_au();
        NotoriousFigure notorious = NotoriousFigures.byId(figureId);
        // A notorious ID wins, and the generated lookup runs only when no notorious figure
        // matches.
        GeneratedFigure generated = notorious == null ? data.getGeneratedFigure(figureId) : null;
        // An unknown figure ID also returns before any hunts are closed.
        if (notorious == null && generated == null) return;

        FigureState state = data.getFigureState(figureId);
        state.clearLocation();
        long payout;
        String name;
        if (notorious != null) {
            payout = notorious.getBounty();
            name = notorious.getDisplayName();
            // A figure killed at tick 10,000 with a 24,000-tick cooldown becomes available again
            // at tick 34,000.
            state.setAvailableAt(gameTime + notorious.getCooldownTicks());
            ExtendedWorldData world = ExtendedWorldData.get();
            if (world != null) {
                world.removeBounty(notorious.getUUID());
            }
        } else {
            // For example, a figure killed at tick 100,000 becomes available at tick 172,000.
            payout = generated.getReward();
            name = generated.getName();
            // Generated figures use a fixed cooldown.
            state.setAvailableAt(gameTime + 72_000L);
            // onDefeated can remove a retired figure and refill the pools, but the figure state
            // set above is still saved by the markDirty below.
            GeneratedFigures.onDefeated(data, generated, dead.field_70170_p.field_73012_v, gameTime);
        }
        data.markDirty();

        // The message reports the amount returned by payout, which can differ from the requested
        // payout.
        if (killer != null) {
            long paid = BountyRewardHelper.payout(killer, payout,
                    StatChangeSource.KILL_NPC);
            killer.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                    + "You defeated " + name + " and collected " + FORMAT.format(paid) + "."),
                    killer.func_110124_au());

            // Repeated defeats of the same generated figure make it the hunter's rival.
            if (generated != null && !generated.isRival()) {
                HunterRecord record = data.getHunterRecord(killerUUID);
                // The returned flag decides whether the figure is claimed; claimRival then refills
                // the pools, because rivals no longer count towards them.
                boolean made = record.registerDefeat(figureId, 3);
                data.markDirty();
                if (made) {
                    GeneratedFigures.claimRival(data, generated, killerUUID,
                            killer.func_200200_C_().getString(),
                            dead.field_70170_p.field_73012_v, gameTime);
                    killer.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                            + name + " is now your rival."), killer.func_110124_au());
                }
            }
            // The killer's hunt on this figure closes as COMPLETED before the remaining hunts close as
            // TARGET_DEFEATED with the killer's UUID.
            ActiveHunt killerHunt = HuntManager.getHunt(killerUUID);
            // The killer's hunt closes as COMPLETED only when its target key is this figure's ID.
            if (killerHunt != null && figureId.equals(killerHunt.getTargetKey())) {
                HuntManager.endHunt(killer, HuntEndReason.COMPLETED);
            }
        }
        // Runs even without a player killer, in which case the UUID passed is null.
        HuntManager.endAllHuntsForFigure(figureId, HuntEndReason.TARGET_DEFEATED, killerUUID);
    }

    private static void handleTargetKilled(ServerPlayerEntity dead, ServerPlayerEntity killer) {
        // Deaths not caused by a player pay nothing here; the caller still ends the dead player's
        // own hunt.
        if (killer == null) return;
        ActiveHunt hunt = HuntManager.getHunt(killer.func_110124_au());
        // Notorious hunts are settled only through the figure path.
        if (hunt == null || hunt.isNotorious()) return;
        // Player targets are keyed by the UUID string of the target, so any other victim leaves
        // the hunt open.
        if (!hunt.getTargetKey().equals(dead.func_110124_au().toString())) return;

        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Without world data the killer's hunt is left open.
        if (worldData == null) return;
        long bounty = worldData.getBounty(dead.func_110124_au());
        if (bounty <= 0) {
            // No bounty: settle the hunt as a contract paid out from the target's fame.
            long fame = FameCapability.getFame(dead);
            BountyBoardData contractData = BountyBoardData.get();
            // With zero fame the contract poster is removed and the hunt completes without a
            // message or payout.
            if (fame <= 0) {
                // Nothing to pay; the hunt still ends.
                if (contractData != null) contractData.removeContractPoster(dead.func_110124_au());
                HuntManager.endHunt(killer, HuntEndReason.COMPLETED);
                return;
            }
            long paid = BountyRewardHelper.payout(killer, fame,
                    StatChangeSource.KILL_PLAYER);
            if (contractData != null) contractData.removeContractPoster(dead.func_110124_au());
            killer.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                    + "You fulfilled the contract on "
                    + dead.func_200200_C_().getString() + " and collected "
                    + FORMAT.format(paid) + "."), killer.func_110124_au());
            HuntManager.endHunt(killer, HuntEndReason.COMPLETED);
            return;
        }

        long paid = BountyRewardHelper.payout(killer, bounty,
                StatChangeSource.KILL_PLAYER);
        // Warlord targets still pay out, but the code below that resets the bounty and removes the
        // poster is skipped.
        if (BountyBoardHelper.isWarlordPlayer(dead)) {
            // Warlords keep their bounty and poster.
            killer.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                    + "You fulfilled the contract on "
                    + dead.func_200200_C_().getString() + " and collected "
                    + FORMAT.format(paid) + "."), killer.func_110124_au());
            HuntManager.endHunt(killer, HuntEndReason.COMPLETED);
            return;
        }

        // The bounty is zeroed both in world data and in the player's stats capability.
        worldData.issueBounty(dead.func_110124_au(), 0L);

        IEntityStats deadStats = EntityStatsCapability.get(dead);
        deadStats.setBounty(0L);
        // The sync packet goes to the dead player so their client also shows the zeroed bounty.
        WyNetwork.sendTo(new SSyncEntityStatsPacket(dead.func_145782_y(), deadStats), dead);

        BountyBoardData boardData = BountyBoardData.get();
        if (boardData != null) {
            // The target's player poster is removed only when board data exists; the payout above
            // happens either way.
            boardData.removePlayerPoster(dead.func_110124_au());
        }

        killer.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "You claimed the bounty on " + dead.func_200200_C_().getString()
                + " and collected " + FORMAT.format(paid) + "."), killer.func_110124_au());
        HuntManager.endHunt(killer, HuntEndReason.COMPLETED);
    }

}
