/*
 * Turns gameplay events into awakening scores for Busoshoku, Kenbunshoku and the Conqueror pool,
 * all kept in the player's IAwakeningStats. Each handler keeps a running total, such as dark
 * ticks, distance, damage taken or dealt, or kills. It awards points only when that total crosses
 * a new interval, passing them through addBusoScore, addKenScore or the distribution helpers.
 * Every Buso or Ken score change ends in checkBusoAwakening or checkKenAwakening, which set the
 * flag, unlock abilities and sync the stats. Conq points end in checkConqAwakening, which only
 * records qualification; Haoshoku itself comes from triggerConquerorAwakening or grantHakiCommand.
 * One static end time, shared by all players, lets the tick handler close the awakening cutscene.
 */
package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.List;

import net.Jalverix.zitoenpiece.config.ConqRewardConfig;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.haki.GiftedHelper;
import net.Jalverix.zitoenpiece.haki.bloom.BloomMultiplierHelper;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerLogic;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ConquerorAwakeningPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.advancements.Advancement;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.LightType;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Tracks all awakening point sources for Busoshoku, Kenbunshoku and Haoshoku.
 *
 *   Ken:  +5 per 1,200 ticks in darkness, +10 per 100 blocks traveled,
 *         +10 per NDE (HP drops to 20% or less without dying)
 *   Buso: +5 per 100 damage dealt, +1 per kill
 *
 *   Universal Pool (+10 per 100 damage taken):
 *     If one of Buso/Ken is awakened, the other receives all points.
 *     Otherwise the affinity-favoured type receives them 75% of the time, the other 25%.
 *
 *   PvP Pool: +50 per player kill (72,000-tick cooldown), given to one randomly
 *   picked type that is still open (Buso, Ken, or Conq when eligible).
 *
 *   Conq Pool: configured mob kill rewards, +300 at 10,000 Doriki (one-time),
 *   +200 for slaying the Ender Dragon, +40 for Hero of the Village.
 *
 * Meeting the Conq criteria only marks the player as qualified; Haoshoku itself
 * is granted by triggerConquerorAwakening.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class HakiAwakeningTracker {

    // ─────────────────────────────────────────────────────────────────────────
    //  THRESHOLDS
    // ─────────────────────────────────────────────────────────────────────────
    private static final float AWAKENING_THRESHOLD = 1000f;
    /**
     * Fraction of max health that a single hit must bring the player down to, or below, to count
     * as a near-death event. With 20 max health the line sits at 4.
     */
    private static final float NDE_THRESHOLD        = 0.2f;

    /**
     * Player-kill cooldown in ticks.
     */
    private static final long PLAYER_KILL_COOLDOWN = 72_000L;

    /**
     * Highest combined light value that still counts as darkness. At 0, only a position with no
     * block light and no remaining sky light qualifies.
     */
    private static final int DARKNESS_LIGHT_LEVEL  = 0;

    // Cutscene tracking for Conqueror's Awakening
    private static final int CUTSCENE_DURATION_TICKS = 160;

    // One-time Conq Pool bonuses
    private static final int DORIKI_10K_POINTS = 300;
    private static final int KILL_DRAGON_ADV_POINTS = 200;
    private static final int HERO_OF_VILLAGE_ADV_POINTS = 40;

    /**
     * Game time at which the running Conqueror cutscene ends, or 0 when none is pending. The field
     * is static, so there is one value for all players, and a second awakening overwrites the
     * first one's end time.
     */
    private static long cutsceneEndTime = 0L;

    // ─────────────────────────────────────────────────────────────────────────
    //  EVENT: Player Tick — Darkness + Distance Tracking
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase is handled, so each player is processed once per tick rather than
        // once per phase.
        if (event.phase != TickEvent.Phase.END) return;
        // Skips worlds whose field_72995_K flag is set. Every handler that changes stats uses the
        // same guard.
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // A player without the awakening stats capability gets nothing tracked, and that includes
        // the cutscene and Doriki checks further down.
        if (stats == null) return;

        // ── Kenbunshoku: time in darkness ──────────────────────────────────
        if (!stats.isKenAwakened()) {
            BlockPos pos = player.func_233580_cy_();
            // The block value and the sky value, less the world's func_175657_ab amount, are
            // compared and the larger one decides. A block light of 1 therefore breaks darkness
            // even when the sky value is 0.
            int blockLight = player.field_70170_p.func_226658_a_(LightType.BLOCK, pos);
            int skyLight   = player.field_70170_p.func_226658_a_(LightType.SKY, pos)
                    - player.field_70170_p.func_175657_ab();
            int totalLight = Math.max(blockLight, skyLight);

            if (totalLight <= DARKNESS_LIGHT_LEVEL) {
                // The dark-tick counter is never reset here. Points fall on every 1,200th dark
                // tick overall (1,200, 2,400, and so on), even when those ticks are spread over
                // separate stays in the dark.
                stats.alterDarknessTicks(1);
                if (stats.getDarknessTicks() % 1200 == 0) {
                    addKenScore(player, stats, 5f);
                }
            }
        }

        // ── Kenbunshoku: distance traveled ────────────────────────────────
        if (!stats.isKenAwakened()) {
            // Only X and Z are used, so falling or climbing adds no distance.
            double currentX = player.func_226277_ct_();
            double currentZ = player.func_226281_cx_();

            if (stats.hasLastPosition()) {
                double deltaX = currentX - stats.getLastPosX();
                double deltaZ = currentZ - stats.getLastPosZ();
                float distance = (float) Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

                // Steps of 0.1 or less are dropped without being added, yet the last position is
                // still updated below. Movement slower than 0.1 per tick therefore never adds up.
                if (distance > 0.1f) {
                    float oldDistance = stats.getDistanceTraveled();
                    stats.alterDistanceTraveled(distance);
                    float newDistance = stats.getDistanceTraveled();

                    // Points follow whole 100-block boundaries crossed. Going from 95 to 215 moves
                    // the interval from 0 to 2, giving 2 × 10 = 20 points in one call.
                    int oldIntervals = (int)(oldDistance / 100f);
                    int newIntervals = (int)(newDistance / 100f);

                    if (newIntervals > oldIntervals) {
                        float points = (newIntervals - oldIntervals) * 10f;
                        addKenScore(player, stats, points);
                    }
                }
            }

            // The last position is refreshed every tick while Ken is unawakened, whether or not
            // any distance was credited.
            stats.setLastPosX(currentX);
            stats.setLastPosZ(currentZ);
            stats.setHasLastPosition(true);
        }

        // ── Cutscene tracking ─────────────────────────────────────────────
        if (cutsceneEndTime > 0 && player.field_70170_p.func_82737_E() >= cutsceneEndTime) {
            ConquerorAwakeningServerHandler.endCutscene();
            cutsceneEndTime = 0;
        }

        // ── +300 Conq Pool: Reach 10,000 Doriki (one-time) ───────────────────
        if (!stats.isHaoAwakened() && !stats.hasReached10KDoriki()) {
            IEntityStats entityStats = EntityStatsCapability.get(player);
            if (entityStats != null && entityStats.getDoriki() >= 10_000.0) {
                stats.setReached10KDoriki(true);
                awardConquerorPoints(player, stats, DORIKI_10K_POINTS, "Reached 10,000 Doriki");
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  EVENT: Damage Taken
    //  Feeds the Universal Pool and the Kenbunshoku NDE counter.
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingDamage(LivingDamageEvent event) {
        // Running at LOW priority and skipping cancelled events means only damage that earlier
        // handlers let through is counted.
        if (event.isCanceled()) return;
        if (!(event.getEntity() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntity();
        if (player.field_70170_p.field_72995_K) return;

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // This is the amount the event currently holds, read after higher-priority handlers may
        // have changed it.
        float damage = event.getAmount();

        // ── +10 Universal Pool per 100 damage taken ─────────────────────────
        // Only tracked while Buso or Ken is still unawakened. A finishing blow or /kill
        // (Float.MAX_VALUE) is no damage taken: it would swamp the total.
        if (damage < Float.MAX_VALUE && (!stats.isBusoAwakened() || !stats.isKenAwakened())) {
            float oldDamageTaken = stats.getDamageTakenTotal();
            stats.alterDamageTakenTotal(damage);
            float newDamageTaken = stats.getDamageTakenTotal();

            // Example: 180 damage taken so far plus a 50-point hit gives 230. The interval moves
            // from 1 to 2 and 10 points go to distributeUniversalPoints. A single 250-point hit
            // starting from 0 sends 20 at once.
            int oldIntervals = (int)(oldDamageTaken / 100f);
            int newIntervals = (int)(newDamageTaken / 100f);

            if (newIntervals > oldIntervals) {
                int pointsToAdd = (newIntervals - oldIntervals) * 10;
                distributeUniversalPoints(player, stats, pointsToAdd);
            }
        }

        // ── Kenbunshoku NDE: HP below 20% ─────────────────────────────────
        if (!stats.isKenAwakened()) {
            // Health is read before this damage applies, so the test catches only the hit that
            // crosses the line. With 20 max health the threshold is 4: going from 6 to 3 counts,
            // but a further hit from 3 to 2 does not, and neither does any hit that leaves 0 or
            // less.
            float healthBefore = player.func_110143_aJ();
            float healthAfter  = healthBefore - damage;
            float maxHealth    = player.func_110138_aP();
            float threshold    = maxHealth * NDE_THRESHOLD;

            if (healthAfter <= threshold && healthBefore > threshold && healthAfter > 0) {
                stats.alterNDECount(1);
                addKenScore(player, stats, 10f);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  EVENT: Living Hurt — Buso passive damage-dealt
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.isCanceled()) return;
        // Credit goes to the player returned by func_76346_g on the damage source; any other
        // source ends the handler.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity attacker = (PlayerEntity) event.getSource().func_76346_g();
        if (attacker.field_70170_p.field_72995_K) return;

        IAwakeningStats stats = AwakeningStatsCapability.get(attacker);
        if (stats == null) return;

        // ── +5 Buso per 100 damage dealt ───────────────────────────────────
        if (!stats.isBusoAwakened()) {
            // In Forge, LivingHurtEvent fires before armor and absorption reductions. The dealt
            // total therefore counts the amount at that stage, not what the victim finally loses.
            float damage   = event.getAmount();
            float oldDamage = stats.getDamageDealtTotal();
            stats.alterDamageDealtTotal(damage);
            float newDamage = stats.getDamageDealtTotal();

            // Example: 90 dealt so far plus a 30-point hit reaches 120. That crosses one boundary
            // for 5 base Buso points, which addBusoScore then gates on affinity and scales by
            // Bloom.
            int oldIntervals = (int)(oldDamage / 100f);
            int newIntervals = (int)(newDamage / 100f);

            if (newIntervals > oldIntervals) {
                float points = (newIntervals - oldIntervals) * 5f;
                addBusoScore(attacker, stats, points);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  EVENT: Living Death — Kill pool + PvP pool + Mob Conq gate
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Kills are credited only to the player returned by func_76346_g; any other killer ends
        // the handler before any pool is touched.
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
        if (killer.field_70170_p.field_72995_K) return;

        LivingEntity victim = event.getEntityLiving();
        IAwakeningStats stats = AwakeningStatsCapability.get(killer);
        if (stats == null) return;

        // ── Kill Pool: +1 Buso per kill ─────────────────────────────────────
        if (!stats.isBusoAwakened()) {
            // Every kill of any living entity, players included, adds one to the kill total and
            // one base Buso point.
            stats.alterKillsTotal(1);
            addBusoScore(killer, stats, 1f);
        }

        // ── PvP Pool: Player kills → Buso, Ken, or Conq ─────────────────────
        // +50 per eligible kill, with a cooldown between rewards.
        if (victim instanceof PlayerEntity) {
            long currentTime  = killer.field_70170_p.func_82737_E();
            long lastKillTime = stats.getLastPlayerKillTime();

            // The timestamp moves only when a reward is paid, so kills inside the cooldown neither
            // score nor extend it. 72,000 ticks is one hour at the standard 20 ticks per second.
            if (currentTime - lastKillTime >= PLAYER_KILL_COOLDOWN) {
                stats.setLastPlayerKillTime(currentTime);
                // A player kill has already earned the Buso kill point above, so one kill can feed
                // both pools.
                distributePlayerKillPoints(killer, stats, 50f);
            }
        }

        // ── Conq Pool: configured mob kill rewards ───────────────────────────
        if (!stats.isHaoAwakened() && !stats.hasFailedConqCheck()
                && CommonConfig.INSTANCE.getHaoshokuUnlockLogic()
                    != CommonConfig.HaoshokuUnlockLogic.NONE) {
            // A reward of 0 or less means the entity type has no configured reward, and nothing is
            // added.
            int conqReward = ConqRewardConfig.getReward(victim.func_200600_R());

            if (conqReward > 0) {
                // The score is multiplied, added and checked here directly through the Conq
                // multipliers. No sync packet is sent from this handler.
                stats.alterConqAwakeningScore(applyConqMultipliers(killer, stats, conqReward));
                checkConqAwakening(killer, stats);
            }
        }

        // ── Willpower token for kills of entities listed in ConqRewardConfig ──
        if (ConqRewardConfig.hasReward(victim.func_200600_R())) {
            WillpowerDataCapability.get(killer).ifPresent(wp -> {
                // When awardBossToken returns false no token was given, and neither the message
                // nor the full willpower sync is sent.
                if (wp.awardBossToken()) {
                    killer.func_145747_a(new StringTextComponent(
                            TextFormatting.GOLD + "Your willpower grows stronger! (+1 Willpower Token)"),
                            killer.func_110124_au());
                    if (killer instanceof ServerPlayerEntity) {
                        new SyncWillpowerStatePacketFull(wp).sendToClient(
                                (ServerPlayerEntity) killer);
                    }
                }
            });
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  EVENT: Advancement Unlocked — Conq Base advancement points
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Awards +200 Conq Pool points for slaying the Ender Dragon and
     * +40 Conq Pool points for receiving Hero of the Village.
     *
     * Each bonus is granted once, tracked by a flag in the awakening stats.
     */
    @SubscribeEvent
    public static void onAdvancement(AdvancementEvent event) {
        // Only server player instances are handled, matching the sync that awardConquerorPoints
        // sends.
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        Advancement advancement   = event.getAdvancement();
        ResourceLocation advId    = advancement.func_192067_g();

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // After Haoshoku awakens there is nothing left to gain from advancements
        if (stats.isHaoAwakened()) return;

        // ── +200: Slay the Ender Dragon ─────────────────────────────────────
        if (advId.equals(new ResourceLocation("minecraft", "end/kill_dragon"))
                && !stats.hasKilledDragonAdvancement()) {
            // The flag is set before the award, so the bonus is spent even when
            // awardConquerorPoints declines to add the points.
            stats.setKilledDragonAdvancement(true);
            awardConquerorPoints(player, stats, KILL_DRAGON_ADV_POINTS, "Slayed the Ender Dragon");
        }

        // ── +40: Hero of the Village ────────────────────────────────────────
        if (advId.equals(new ResourceLocation("minecraft", "adventure/hero_of_the_village"))
                && !stats.hasHeroOfVillageAdvancement()) {
            // Same one-time pattern as the dragon bonus: the flag is set first, then the points
            // are attempted.
            stats.setHeroOfVillageAdvancement(true);
            awardConquerorPoints(player, stats, HERO_OF_VILLAGE_ADV_POINTS, "Hero of the Village");
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  HELPER: Award Conq Pool points + sync
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Adds Conq Pool points (with multipliers), checks qualification and syncs the stats.
     * Used by the one-time bonuses (+300, +200, +40).
     */
    private static void awardConquerorPoints(PlayerEntity player, IAwakeningStats stats,
                                              int points, String reason) {
        // These three early returns are the same Conq gate used in onLivingDeath and
        // distributePlayerKillPoints, so every Conq grant in this class follows one eligibility
        // rule.
        if (stats.isHaoAwakened()) return;
        if (stats.hasFailedConqCheck()) return;
        // Conq points are disabled when the Haoshoku unlock logic is NONE
        if (CommonConfig.INSTANCE.getHaoshokuUnlockLogic()
                == CommonConfig.HaoshokuUnlockLogic.NONE) return;

        // Example: 300 points for a Will of D player become 600, then the Gifted and Bloom
        // multipliers apply before the score changes. Qualification is checked right after, so one
        // large bonus can qualify the player at once.
        stats.alterConqAwakeningScore(applyConqMultipliers(player, stats, points));
        checkConqAwakening(player, stats);
        // The stats sync is sent only to server player instances; the score change itself happens
        // either way.
        if (player instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(
                new SyncAwakeningStatsPacket(stats), (ServerPlayerEntity) player);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  SCORE HELPERS  (skip already-awakened types)
    // ─────────────────────────────────────────────────────────────────────────

    private static void addBusoScore(PlayerEntity p, IAwakeningStats stats, float points) {
        // Feeds Buso points from damage dealt and kills. Affinity is checked on the raw points,
        // then Bloom scales them before checkBusoAwakening sees the new total.
        if (stats.isBusoAwakened()) return;
        // Blocked by affinity — the points are dropped
        if (!AffinityHelper.canBuildBaseAwakeningScore(p, HakiType.BUSOSHOKU)) return;
        stats.alterBusoAwakeningScore(BloomMultiplierHelper.apply(p, points));
        checkBusoAwakening(p, stats);
    }

    /**
     * Feeds Ken points from darkness, distance and near-death events, with the same affinity gate
     * and Bloom scaling as addBusoScore.
     */
    private static void addKenScore(PlayerEntity p, IAwakeningStats stats, float points) {
        if (stats.isKenAwakened()) return;
        // Blocked by affinity — the points are dropped
        if (!AffinityHelper.canBuildBaseAwakeningScore(p, HakiType.KENBUNSHOKU)) return;
        stats.alterKenAwakeningScore(BloomMultiplierHelper.apply(p, points));
        checkKenAwakening(p, stats);
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  DISTRIBUTION HELPERS
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Universal Pool distribution between Buso and Ken.
     *
     *   Only Buso open: all points to Buso.
     *   Only Ken open:  all points to Ken.
     *   Both open:      the affinity-favoured type receives the points 75% of the time,
     *                   the other type 25% of the time.
     */
    private static void distributeUniversalPoints(PlayerEntity player,
                                                   IAwakeningStats stats, float points) {
        // The grants in this method call BloomMultiplierHelper directly and skip the
        // canBuildBaseAwakeningScore gate that addBusoScore and addKenScore apply.
        boolean busoAwakened = stats.isBusoAwakened();
        boolean kenAwakened  = stats.isKenAwakened();

        // With both types awakened there is nothing left to feed, and the points are dropped.
        if (busoAwakened && kenAwakened) return;

        if (busoAwakened) {
            stats.alterKenAwakeningScore(BloomMultiplierHelper.apply(player, points));
            checkKenAwakening(player, stats);
            return;
        }
        if (kenAwakened) {
            stats.alterBusoAwakeningScore(BloomMultiplierHelper.apply(player, points));
            checkBusoAwakening(player, stats);
            return;
        }

        // Affinity of 0.5 or more favours Buso
        float affinity = stats.getHakiAffinity();
        // Example: affinity 0.3 favours Ken. A roll of 0.8 is not below 0.75, so this time the
        // points go to Buso instead.
        boolean positiveIsBuso = affinity >= 0.5f;
        float roll = player.func_70681_au().nextFloat();
        if (roll < 0.75f) {
            if (positiveIsBuso) {
                stats.alterBusoAwakeningScore(BloomMultiplierHelper.apply(player, points));
                checkBusoAwakening(player, stats);
            } else {
                stats.alterKenAwakeningScore(BloomMultiplierHelper.apply(player, points));
                checkKenAwakening(player, stats);
            }
        } else if (positiveIsBuso) {
            stats.alterKenAwakeningScore(BloomMultiplierHelper.apply(player, points));
            checkKenAwakening(player, stats);
        } else {
            stats.alterBusoAwakeningScore(BloomMultiplierHelper.apply(player, points));
            checkBusoAwakening(player, stats);
        }
    }

    /**
     * Active multipliers for Conq Pool score grants.
     *
     * <p>Applies, in order:
     * <ol>
     *   <li>Will of D ×2.0 (Trait-based).</li>
     *   <li>Gifted Conq multiplier.</li>
     *   <li>Bloom multiplier.</li>
     * </ol>
     */
    private static float applyConqMultipliers(PlayerEntity player, IAwakeningStats stats,
                                               float base) {
        // Will of D doubling comes first, so the Gifted factor and Bloom act on the doubled value.
        float result = applyWillOfDMultiplier(player, base);
        result *= GiftedHelper.getConqExpMultiplier(player, stats);
        result  = BloomMultiplierHelper.apply(player, result);
        return result;
    }

    /**
     * A missing trait capability counts as no trait and leaves the base unchanged.
     */
    private static float applyWillOfDMultiplier(PlayerEntity player, float base) {
        ITraitData trait = TraitCapability.get(player);
        if (trait != null && trait.getTrait() == Trait.WILL_OF_D) {
            return base * 2.0f;
        }
        return base;
    }

    /**
     * PvP Pool distribution, used by onLivingDeath for player kills.
     *
     * The full amount goes to one randomly picked type that is still open:
     * Buso, Ken, and Conq when !hasFailedConqCheck() and the Haoshoku unlock
     * logic is not NONE.
     */
    private static void distributePlayerKillPoints(PlayerEntity player,
                                                    IAwakeningStats stats, float points) {
        boolean busoOpen = !stats.isBusoAwakened();
        boolean kenOpen  = !stats.isKenAwakened();
        // Conq uses the same eligibility as the other Conq grants, so a failed check or unlock
        // logic NONE removes it from the roll.
        boolean conqOpen = !stats.isHaoAwakened()
            && !stats.hasFailedConqCheck()
            && CommonConfig.INSTANCE.getHaoshokuUnlockLogic()
                != CommonConfig.HaoshokuUnlockLogic.NONE;

        // The roll chooses among the open slots only, so each open type has an equal chance. With
        // all three open each gets one in three; with none open the points are dropped.
        int openCount = (busoOpen ? 1 : 0) + (kenOpen ? 1 : 0) + (conqOpen ? 1 : 0);
        if (openCount == 0) return;

        // The full amount lands on exactly one open slot via the random roll
        int roll = player.func_70681_au().nextInt(openCount);
        // idx counts open slots in the order Buso, Ken, Conq, and closed types do not advance it.
        // Example: Buso awakened, Ken and Conq open, roll 1. Ken sits at index 0 and is passed, so
        // Conq at index 1 takes the full 50.
        int idx  = 0;
        if (busoOpen) {
            if (idx == roll) {
                // Buso and Ken shares here skip the affinity gate and get only Bloom, while a Conq
                // share goes through the full Conq multipliers.
                stats.alterBusoAwakeningScore(BloomMultiplierHelper.apply(player, points));
                checkBusoAwakening(player, stats);
                return;
            }
            idx++;
        }
        if (kenOpen) {
            if (idx == roll) {
                stats.alterKenAwakeningScore(BloomMultiplierHelper.apply(player, points));
                checkKenAwakening(player, stats);
                return;
            }
            idx++;
        }
        if (conqOpen && idx == roll) {
            stats.alterConqAwakeningScore(applyConqMultipliers(player, stats, points));
            checkConqAwakening(player, stats);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  CHECK METHODS
    // ─────────────────────────────────────────────────────────────────────────

    private static void checkBusoAwakening(PlayerEntity player, IAwakeningStats stats) {
        // Called after every Buso score change. It returns at once when the flag is already set,
        // so the unlocks, tokens and message happen only on the first passing check.
        if (stats.isBusoAwakened()) return;
        // The threshold comes from GiftedHelper for each player rather than from a fixed constant.
        // Even a score above it is not enough when isBaseAwakeningNatural refuses the type; the
        // score then stays, and the check repeats on later grants.
        if (stats.getBusoAwakeningScore() < GiftedHelper.getEffectiveThreshold(player, stats, HakiType.BUSOSHOKU)) return;
        if (!AffinityHelper.isBaseAwakeningNatural(player, HakiType.BUSOSHOKU)) return;

        // The flag is set before tokens and unlocks, so any later call stops at the first guard.
        stats.setBusoAwakened(true);
        WillpowerLogic.awardAwakeningTokens(player, true, false);

        IAbilityData abilityData = AbilityDataCapability.get(player);
        IHakiData hakiData       = HakiDataCapability.get(player);

        if (abilityData != null) {
            abilityData.addUnlockedAbility(BusoshokuHakiHardeningAbility.INSTANCE, AbilityUnlock.COMMAND);
            abilityData.addUnlockedAbility(BusoshokuHakiImbuingAbility.INSTANCE,   AbilityUnlock.COMMAND);
        }
        if (hakiData != null) {
            // Raising exp to at least 1 leaves any higher existing value untouched.
            hakiData.setBusoshokuHakiExp(Math.max(hakiData.getBusoshokuHakiExp(), 1f));
        }

        player.func_145747_a(new StringTextComponent(
            TextFormatting.DARK_PURPLE + "" + TextFormatting.BOLD
            + "You have awakened Armament Haki!"), player.func_110124_au());

        // Only server players are synced. The stats packet is always sent, while the mastery
        // packet goes only when that capability exists.
        if (player instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats),
                (ServerPlayerEntity) player);
            IHakiMasteryData mastery = HakiMasteryCapability.get(player);
            if (mastery != null && player instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery),
                    (ServerPlayerEntity) player);
            }
        }
    }

    /**
     * Mirrors checkBusoAwakening for Kenbunshoku, with the same guards and sync order but a
     * different ability pair and message.
     */
    private static void checkKenAwakening(PlayerEntity player, IAwakeningStats stats) {
        if (stats.isKenAwakened()) return;
        if (stats.getKenAwakeningScore() < GiftedHelper.getEffectiveThreshold(player, stats, HakiType.KENBUNSHOKU)) return;
        if (!AffinityHelper.isBaseAwakeningNatural(player, HakiType.KENBUNSHOKU)) return;

        stats.setKenAwakened(true);
        WillpowerLogic.awardAwakeningTokens(player, false, true);

        IAbilityData abilityData = AbilityDataCapability.get(player);
        IHakiData hakiData       = HakiDataCapability.get(player);

        if (abilityData != null) {
            abilityData.addUnlockedAbility(KenbunshokuHakiAuraAbility.INSTANCE, AbilityUnlock.COMMAND);
            abilityData.addUnlockedAbility(
                (AbilityCore) ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(),
                AbilityUnlock.COMMAND);
        }
        if (hakiData != null) {
            hakiData.setKenbunshokuHakiExp(Math.max(hakiData.getKenbunshokuHakiExp(), 1f));
        }

        player.func_145747_a(new StringTextComponent(
            TextFormatting.AQUA + "" + TextFormatting.BOLD
            + "You have awakened Observation Haki!"), player.func_110124_au());

        if (player instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats),
                (ServerPlayerEntity) player);
            IHakiMasteryData mastery = HakiMasteryCapability.get(player);
            if (mastery != null && player instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery),
                    (ServerPlayerEntity) player);
            }
        }
    }

    /**
     * Flags conqQualified = true when eligibility criteria are met.
     * Haoshoku is NOT granted here.
     */
    private static void checkConqAwakening(PlayerEntity player, IAwakeningStats stats) {
        if (stats.isHaoAwakened()) return;
        // Once qualified, the helper is not asked again, so qualification is never cleared by this
        // method.
        if (stats.isConqQualified()) return;

        // What qualifies is decided entirely by ConquerorEligibilityHelper; this method only
        // records a true answer.
        if (ConquerorEligibilityHelper.canQualifyForConqueror(player, stats)) {
            stats.setConqQualified(true);
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  CONQUEROR AWAKENING TRIGGER
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Triggers the full Conqueror's Awakening sequence for the given player.
     *
     * @param player The player awakening Conqueror's Haki.
     * @param stats  Their IAwakeningStats capability.
     */
    public static void triggerConquerorAwakening(PlayerEntity player, IAwakeningStats stats) {
        // Non-server players return before any flag changes, so nothing is awakened for them.
        if (!(player instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        // Mark as awakened
        stats.setHaoAwakened(true);
        stats.setConquerorAccess(true);

        // Grant Haoshoku ability
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData != null) {
            abilityData.addUnlockedAbility(HaoshokuHakiAbility.INSTANCE, AbilityUnlock.COMMAND);
        }

        // Full HP
        player.func_70606_j(player.func_110138_aP());

        // Sync capabilities
        ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats), serverPlayer);
        IHakiMasteryData mastery = HakiMasteryCapability.get(serverPlayer);
        if (mastery != null) {
            ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery), serverPlayer);
        }

        // Start cutscene for players within 50 blocks
        List<ServerPlayerEntity> nearbyPlayers = player.field_70170_p.func_175647_a(
            ServerPlayerEntity.class,
            player.func_174813_aQ().func_186662_g(50.0),
            p -> p != player
        );

        // startCutscene receives the awakening player and the other server players found in the
        // area; the filter keeps the awakening player out of that list.
        ConquerorAwakeningServerHandler.startCutscene(serverPlayer, nearbyPlayers);
        // The end time is measured from this world's current time. onPlayerTick calls endCutscene
        // once a stats-bearing player's world time reaches it.
        cutsceneEndTime = player.field_70170_p.func_82737_E() + CUTSCENE_DURATION_TICKS;

        // Notify the awakening player and nearby players
        ModNetwork.sendToPlayer(
            new ConquerorAwakeningPacket(player.func_145782_y(), true),
            serverPlayer
        );
        // The awakening player gets a packet with true and each nearby player one with false. Both
        // carry the awakening player's func_145782_y value.
        for (ServerPlayerEntity nearby : nearbyPlayers) {
            ModNetwork.sendToPlayer(
                new ConquerorAwakeningPacket(player.func_145782_y(), false),
                nearby
            );
        }

        // Writes a plain line to standard output naming the awakened player.
        System.out.println("[HakiAwakeningTracker] " + player.func_200200_C_().getString()
            + " awakened Haoshoku Haki!");
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  COMMAND GRANT: Mark awakened + unlock matching abilities
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Marks a Haki type as awakened AND unlocks the matching abilities for the player.
     */
    public static void grantHakiCommand(PlayerEntity player,
                                         xyz.pixelatedw.mineminenomi.api.enums.HakiType hakiType,
                                         IAwakeningStats stats) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        IHakiData hakiData       = HakiDataCapability.get(player);
        // Both capabilities must exist. If either is missing nothing changes, not even the
        // awakened flag, and no sync is sent.
        if (abilityData == null || hakiData == null) return;

        // Unlike checkBusoAwakening and checkKenAwakening, this path awards no willpower tokens
        // and ignores score, threshold and affinity.
        switch (hakiType) {
            case BUSOSHOKU:
                stats.setBusoAwakened(true);
                abilityData.addUnlockedAbility(BusoshokuHakiHardeningAbility.INSTANCE, AbilityUnlock.COMMAND);
                abilityData.addUnlockedAbility(BusoshokuHakiImbuingAbility.INSTANCE,   AbilityUnlock.COMMAND);
                hakiData.setBusoshokuHakiExp(Math.max(hakiData.getBusoshokuHakiExp(), 1f));
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.DARK_PURPLE + "" + TextFormatting.BOLD
                    + "You have awakened Armament Haki!"), player.func_110124_au());
                break;

            case KENBUNSHOKU:
                stats.setKenAwakened(true);
                abilityData.addUnlockedAbility(KenbunshokuHakiAuraAbility.INSTANCE, AbilityUnlock.COMMAND);
                abilityData.addUnlockedAbility(
                    (AbilityCore) ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(),
                    AbilityUnlock.COMMAND);
                hakiData.setKenbunshokuHakiExp(Math.max(hakiData.getKenbunshokuHakiExp(), 1f));
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.AQUA + "" + TextFormatting.BOLD
                    + "You have awakened Observation Haki!"), player.func_110124_au());
                break;

            case HAOSHOKU:
                // Haoshoku here sets the awakened flag and access directly, with no qualification
                // check, healing or cutscene.
                stats.setHaoAwakened(true);
                stats.setConquerorAccess(true);
                abilityData.addUnlockedAbility(HaoshokuHakiAbility.INSTANCE, AbilityUnlock.COMMAND);
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.DARK_RED + "" + TextFormatting.BOLD
                    + "You have awakened Conqueror's Haki!"), player.func_110124_au());
                break;

            // Other Haki types change nothing, yet the syncs below still run.
            default:
                break;
        }

        // Sync runs after the switch for every server player, so the client receives the updated
        // flags and mastery data.
        if (player instanceof ServerPlayerEntity) {
            ModNetwork.sendToPlayer(new SyncAwakeningStatsPacket(stats),
                (ServerPlayerEntity) player);
            IHakiMasteryData mastery = HakiMasteryCapability.get(player);
            if (mastery != null && player instanceof ServerPlayerEntity) {
                ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery),
                    (ServerPlayerEntity) player);
            }
        }
    }

    // ─────────────────────────────────────────────────────────────────────────
    //  HAKI EXP GAIN: Multipliers
    // ─────────────────────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onHakiExpGain(HakiExpEvent.Pre event) {
        // The player check and the cancel check both end the handler before any multiplier is
        // applied.
        if (!(event.getPlayer() instanceof PlayerEntity)) return;
        if (event.isCanceled()) return;

        PlayerEntity player = event.getPlayer();
        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // ── Gifted multipliers ──────────────────────────────────────────────
        float currentAmount = event.getHakiExp();
        // Gifted multipliers apply only to Buso and Ken exp; any other Haki type keeps its amount
        // until Bloom scales it below.
        if (event.getHakiType() == xyz.pixelatedw.mineminenomi.api.enums.HakiType.BUSOSHOKU) {
            event.setHakiExp(currentAmount * GiftedHelper.getBusoExpMultiplier(player, stats));
        } else if (event.getHakiType() == xyz.pixelatedw.mineminenomi.api.enums.HakiType.KENBUNSHOKU) {
            event.setHakiExp(currentAmount * GiftedHelper.getKenExpMultiplier(player, stats));
        }

        // ── Bloom multiplier (after Gifted) ─────────────────────────────────
        event.setHakiExp(BloomMultiplierHelper.apply(player, event.getHakiExp()));

        // ── Refresh willpower tokens ────────────────────────────────────────
        if (!event.isCanceled()) {
            // Token refresh runs after Gifted and Bloom scaling have set the final exp amount.
            WillpowerLogic.updateTokensFromPool(player);
        }
    }
}
