package net.Jalverix.zitoenpiece.data.impeldown;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntDeathHandler;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntObjective;
import net.Jalverix.zitoenpiece.worldevent.hunt.HuntRewards;
import net.Jalverix.zitoenpiece.worldevent.hunt.NativeHuntEvent;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.effects.HandcuffedEffect;
import xyz.pixelatedw.mineminenomi.init.ModItems;

/**
 * Sends a handcuffed player to Impel Down when an authorized jailer
 * interacts with them.
 *
 * <p>The jailer must not be cuffed, must be in the World Government or a
 * Marine of Captain rank or above, and, unless Warden rank or above, the
 * prisoner must stand in the prison entrance. The prisoner must be cuffed
 * and be a pirate, revolutionary or bandit.</p>
 *
 * <ul>
 *   <li><strong>Escapee or fugitive</strong> — returned to a cell via
 *       {@link ImpelDownService#recaptureToCell}; the escape count goes up
 *       and fugitives pay the jailer a reward.</li>
 *   <li><strong>Anyone else</strong> — imprisoned by bounty.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HandcuffTriggerHandler {

    /**
     * Fires for any entity interaction; every early return below leaves the event uncancelled, so
     * other handlers still see it.
     */
    @SubscribeEvent
    public static void onJailerCommit(PlayerInteractEvent.EntityInteractSpecific event) {
        /* Main hand only, so one click is handled once. */
        if (event.getHand() != Hand.MAIN_HAND) return;
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        // Both casts below rely on these checks, so interacting with any entity that is not a
        // player does nothing.
        if (!(event.getTarget() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity jailer = (ServerPlayerEntity) event.getPlayer();
        ServerPlayerEntity prisoner = (ServerPlayerEntity) event.getTarget();

        /* Skip when the jailer holds the key item in the main hand. */
        if (jailer.func_184614_ca().func_77973_b() == ModItems.KEY.get()) return;

        /* A cuffed jailer can't commit anyone. */
        boolean jailerCuffed = jailer.func_70651_bq().stream()
                .anyMatch(e -> e.func_188419_a() instanceof HandcuffedEffect);
        if (jailerCuffed) return;

        /* Prison must be enabled with an entrance set. */
        ServerWorld world = jailer.func_71121_q();
        ImpelDownConfig cfg = ImpelDownConfig.get(world);
        if (!cfg.isEnabled() || !cfg.hasEntrance()) return;

        /* Warden-rank jailers act anywhere. Anyone else only acts while
         * the prisoner is in the entrance. */
        if (!JailerDevotion.hasJailerRankAtLeast(jailer, WGRank.WARDEN)
                && !cfg.isWithinEntrance(prisoner.func_233580_cy_())) {
            return;
        }

        // This is a separate check from the Warden rank test above, and both apply. A Warden
        // outside the WG who is also not a Marine Captain is still refused, with no message.
        if (!canCommitImprisonment(jailer)) return;

        boolean prisonerCuffed = prisoner.func_70651_bq().stream()
                .anyMatch(e -> e.func_188419_a() instanceof HandcuffedEffect);
        if (!prisonerCuffed) {
            jailer.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "They aren't restrained. Cuff them first."),
                    jailer.func_110124_au());
            return;
        }

        IEntityStats eStats = EntityStatsCapability.get(prisoner);
        // A prisoner with no stats capability is skipped without telling the jailer.
        if (eStats == null) return;
        if (!eStats.isPirate() && !eStats.isRevolutionary() && !eStats.isBandit()) {
            jailer.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "This person isn't a candidate for Impel Down."),
                    jailer.func_110124_au());
            return;
        }

        // May be null for a player with no prisoner capability. That case falls through to a fresh
        // imprisonment by bounty.
        IPrisonerData existing = PrisonerCapability.get(prisoner);
        // Checked before the escapee branch, so a player still serving is refused even if also
        // flagged as escapee or fugitive.
        if (existing != null && existing.isImprisoned()) {
            jailer.func_145747_a(new StringTextComponent(
                    TextFormatting.GRAY + "This player is already serving a sentence."),
                    jailer.func_110124_au());
            return;
        }

        boolean applied;
        if (existing != null && (existing.isEscapee() || existing.isFugitive())) {
            /* Escapees and fugitives are returned to a cell rather than
             * newly imprisoned. */
            boolean wasFugitive = existing.isFugitive();
            applied = ImpelDownService.recaptureToCell(prisoner);
            if (applied) {
                /* Count the escape. */
                existing.incrementEscapeAttempts();
                jailer.func_145747_a(new StringTextComponent(
                        TextFormatting.GOLD + prisoner.func_200200_C_().getString()
                                + " has been recaptured. Sent to Level "
                                + existing.getLevel() + "."),
                        jailer.func_110124_au());
                if (wasFugitive) {
                    /* Fugitive recapture pays the jailer a share of the bounty. */
                    grantFugitiveCaptureReward(jailer, prisoner);
                }
            }
        } else {
            String reason = "Captured by " + jailer.func_200200_C_().getString();
            applied = ImpelDownService.imprisonByBounty(prisoner, reason);
            if (applied) {
                jailer.func_145747_a(new StringTextComponent(
                        TextFormatting.GREEN + prisoner.func_200200_C_().getString()
                                + " has been sent to Impel Down."),
                        jailer.func_110124_au());
            }
        }

        if (applied) {
            /* Score the restraint for an active native hunt. */
            NativeHuntEvent hunt = HuntDeathHandler.activeHunt();
            if (hunt != null) {
                HuntObjective scored = HuntRewards.objectiveFor(jailer, HuntObjective.RESTRAINED);
                // objectiveFor may return null, and then nothing is scored.
                if (scored != null) {
                    hunt.getScoreboard().score(jailer, scored,
                            HuntRewards.pointsFor(scored));
                }
            }
            // Cancelled only on success. A refused or failed commit leaves the interaction to
            // other handlers.
            event.setCanceled(true);
        } else {
            // The same text is shown for any false result from either service call, whatever the
            // cause.
            jailer.func_145747_a(new StringTextComponent(
                    TextFormatting.YELLOW
                            + "Imprisonment failed (prison disabled or no cells configured)."),
                    jailer.func_110124_au());
        }
    }

    /** Belly + WG devotion award when the recapture was of a
     *  fugitive. */
    private static void grantFugitiveCaptureReward(ServerPlayerEntity jailer,
                                                    ServerPlayerEntity prisoner) {
        IEntityStats eStats = EntityStatsCapability.get(prisoner);
        IEntityStats jStats = EntityStatsCapability.get(jailer);
        // If either capability is missing, there is no belly, no devotion and no message.
        if (eStats == null || jStats == null) return;
        /* A tenth of the prisoner's bounty. */
        long ext = eStats.getBounty() / 10L;
        jStats.setBelly(jStats.getBelly() + ext);
        net.Jalverix.zitoenpiece.data.wg.IDevotionData dv =
                net.Jalverix.zitoenpiece.data.wg.DevotionCapability.get(jailer);
        boolean inWG = dv != null && dv.isInWG();
        // Only WG members gain devotion. A Marine jailer gets belly only.
        if (inWG) dv.addDevotion(10);
        jailer.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "Fugitive bounty reward: " + ext + " belly"
                        + (inWG ? ". Devotion +10." : ".")),
                jailer.func_110124_au());
    }

    private static boolean canCommitImprisonment(ServerPlayerEntity player) {
        IDevotionData devotion = DevotionCapability.get(player);
        // WG membership alone qualifies, whatever the rank.
        if (devotion != null && devotion.isInWG()) return true;
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return false;
        if (stats.isMarine()) {
            FactionHelper.MarineRank rank = stats.getMarineRank();
            // Relies on MarineRank being declared from lowest to highest. Reordering the enum
            // changes who qualifies.
            return rank != null && rank.ordinal() >= FactionHelper.MarineRank.CAPTAIN.ordinal();
        }
        return false;
    }
}
