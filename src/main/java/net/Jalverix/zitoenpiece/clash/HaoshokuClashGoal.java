/*
 * Mob AI goal that pulls a mob into a Haoshoku clash. func_75250_a counts down the initiate
 * cooldown and makes sure the mob has Haoshoku, granting it through NpcHaoshoku with a retry
 * delay. It then picks a focus: the nearest channeling opponent first, or otherwise, when
 * initiating is allowed and off cooldown, the mob's func_70638_az target if it is strong enough.
 * While running, func_75246_d faces the focus, ticks the ability, waits reactionDelay calls,
 * activates channeling and starts the clash once both sides channel. State lives in focus and four
 * counters, which func_75249_e and func_75251_c reset.
 */
package net.Jalverix.zitoenpiece.clash;

import java.util.Comparator;
import java.util.EnumSet;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.server.ServerWorld;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;

/**
 * AI goal that makes a mob react to nearby channeling Haoshoku and, optionally,
 * initiate a Haoshoku clash against its target.
 */
public class HaoshokuClashGoal extends Goal {

    private static final Logger LOGGER = LogManager.getLogger("JalverixClash");

    /**
     * All durations below are counted in calls: reactionDelay in func_75246_d calls, the initiate
     * and grant delays in func_75250_a calls.
     */
    private static final int    DEFAULT_REACTION_DELAY        = 15;
    private static final int    DEFAULT_INITIATE_COOLDOWN     = 1200;
    private static final float  DEFAULT_INITIATE_THRESHOLD    = 40.0F;
    /**
     * Once activeTimer passes 100 without a clash starting, func_75246_d stops the mob's
     * channeling.
     */
    private static final int    CHANNEL_WATCHDOG_TICKS        = 100;
    /**
     * func_75253_b ends the goal once activeTimer passes 140, unless the mob is clashing.
     */
    private static final int    GOAL_ABORT_TICKS              = 140;
    private static final int    GRANT_RETRY_TICKS             = 100;

    /**
     * Static, so it is shared by every instance; it only gates logging.
     */
    public static boolean DEBUG = false;

    private final MobEntity mob;
    private final double searchRadius;
    private final int reactionDelay;
    private final int initiateCooldownTicks;
    private final float initiateIntensityThreshold;
    private final boolean canInitiate;

    /**
     * Set only in func_75250_a and cleared in func_75251_c.
     */
    private LivingEntity focus;
    private int delayTimer;
    private int activeTimer;
    /**
     * Set to initiateCooldownTicks whenever the mob activates Haoshoku, and counted down in
     * func_75250_a; it blocks only the findWorthyOpponent path, never the reaction to an opponent
     * who is already channeling.
     */
    private int initiateCooldown;
    private int grantRetryTimer;

    public HaoshokuClashGoal(MobEntity mob) {
        this(mob, 30.0D, DEFAULT_REACTION_DELAY, DEFAULT_INITIATE_COOLDOWN,
             DEFAULT_INITIATE_THRESHOLD, true);
    }

    public HaoshokuClashGoal(MobEntity mob, boolean canInitiate) {
        this(mob, 30.0D, DEFAULT_REACTION_DELAY, DEFAULT_INITIATE_COOLDOWN,
             DEFAULT_INITIATE_THRESHOLD, canInitiate);
    }

    public HaoshokuClashGoal(MobEntity mob, double searchRadius, int reactionDelay,
                             int initiateCooldownTicks, float initiateIntensityThreshold,
                             boolean canInitiate) {
        this.mob = mob;
        this.searchRadius = searchRadius;
        this.reactionDelay = reactionDelay;
        this.initiateCooldownTicks = initiateCooldownTicks;
        this.initiateIntensityThreshold = initiateIntensityThreshold;
        this.canInitiate = canInitiate;
        // Registers MOVE and LOOK as this goal's flags.
        this.func_220684_a(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        if (!(mob.field_70170_p instanceof ServerWorld)) return false;
        if (!mob.func_70089_S()) return false;
        // The cooldown is decremented before the clash checks, so it keeps counting on calls that
        // then return false because the mob is clashing or on cooldown.
        if (initiateCooldown > 0) initiateCooldown--;

        if (ClashTracker.isClashing(mob)) return false;
        if (ClashTracker.isOnClashCooldown(mob)) return false;

        if (!NpcHaoshoku.has(mob)) {
            // Trace: on the first call without Haoshoku, grantRetryTimer becomes 100 and a grant
            // is tried. If the grant fails, the next 100 calls only decrement the timer, and the
            // call after that retries. A successful grant continues in the same call.
            if (grantRetryTimer > 0) { grantRetryTimer--; return false; }
            grantRetryTimer = GRANT_RETRY_TICKS;
            boolean granted = NpcHaoshoku.grant(mob);
            if (DEBUG) {
                LOGGER.info("[ClashGoal] {} had no Haoshoku equipped, grant attempt: {}",
                        mob.func_200200_C_().getString(), granted);
                if (!granted) {
                    LOGGER.info("[ClashGoal] {} ability data present: {}",
                            mob.func_200200_C_().getString(),
                            AbilityDataCapability.get(mob) != null);
                }
            }
            if (!granted) return false;
        }

        // Reacting to a channeling opponent takes priority over initiating against the current
        // target.
        LivingEntity responder = findChannelingOpponent();
        if (responder != null) {
            focus = responder;
            if (DEBUG) LOGGER.info("[ClashGoal] {} reacting to channeling {}",
                    mob.func_200200_C_().getString(), responder.func_200200_C_().getString());
            return true;
        }

        if (canInitiate && initiateCooldown <= 0) {
            LivingEntity worthy = findWorthyOpponent();
            if (worthy != null) { focus = worthy; return true; }
        }

        return false;
    }

    @Nullable
    private LivingEntity findChannelingOpponent() {
        List<LivingEntity> candidates = mob.field_70170_p.func_175647_a(LivingEntity.class,
                mob.func_174813_aQ().func_186662_g(searchRadius),
                e -> e != mob && e.func_70089_S() && isValidOpponent(e)
                        && ClashFactions.canClash(mob, e)
                        && !ClashTracker.isClashing(e)
                        && !ClashTracker.isOnClashCooldown(e)
                        && NpcHaoshoku.isChanneling(e));
        if (candidates.isEmpty()) return null;
        // The nearest candidate by func_70068_e becomes the focus.
        candidates.sort(Comparator.comparingDouble(mob::func_70068_e));
        return candidates.get(0);
    }

    @Nullable
    private LivingEntity findWorthyOpponent() {
        LivingEntity target = mob.func_70638_az();
        if (target == null) return null;
        if (!target.func_70089_S()) return null;
        if (!isValidOpponent(target)) return null;
        if (ClashTracker.isClashing(target) || ClashTracker.isOnClashCooldown(target)) return null;
        // The limit is compared squared; with the default radius of 30, a value above 900 rejects
        // the target.
        if (mob.func_70068_e(target) > searchRadius * searchRadius) return null;
        if (!NpcHaoshoku.has(target)) return null;
        // The target must have Haoshoku and a ClashStats intensity of at least the threshold (40
        // by default) to be worth initiating against.
        if (ClashStats.getIntensity(target) < initiateIntensityThreshold) return null;
        if (!isValidOpponent(target)) return null;
        if (!ClashFactions.canClash(mob, target)) return null;
        return target;
    }

    private boolean isValidOpponent(LivingEntity entity) {
        if (entity instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) entity;
            return !player.func_175149_v() && !player.func_184812_l_();
        }
        return true;
    }

    @Override
    public void func_75249_e() {
        // Each start restarts the reaction delay and the active count; focus was already set by
        // func_75250_a.
        delayTimer = reactionDelay;
        activeTimer = 0;
    }

    @Override
    public boolean func_75253_b() {
        // A running clash keeps the goal alive whatever the focus or timer; otherwise it ends when
        // focus is null or fails func_70089_S, moves beyond searchRadius, or activeTimer exceeds
        // 140.
        if (ClashTracker.isClashing(mob)) return true;
        if (focus == null || !focus.func_70089_S()) return false;
        if (mob.func_70068_e(focus) > searchRadius * searchRadius) return false;
        return activeTimer <= GOAL_ABORT_TICKS;
    }

    @Override
    public void func_75246_d() {
        if (focus == null) return;

        mob.func_70671_ap().func_75651_a(focus, 30.0F, 30.0F);

        // Drive the NPC's Haoshoku ability logic manually each tick.
        NpcHaoshoku.tick(mob);

        // During a clash the mob's navigation is cleared each call and activeTimer still counts,
        // but the activation and clash-start steps are skipped.
        if (ClashTracker.isClashing(mob)) {
            mob.func_70661_as().func_75499_g();
            activeTimer++;
            return;
        }

        // With the default delay of 15, the mob only faces the focus and ticks its ability for 15
        // calls before acting.
        if (delayTimer > 0) { delayTimer--; return; }

        activeTimer++;

        // Activation returns at once; whether channeling took hold is seen on the next call, which
        // then tries to start the clash.
        if (!NpcHaoshoku.isChanneling(mob)) {
            NpcHaoshoku.activate(mob);
            initiateCooldown = initiateCooldownTicks;
            if (DEBUG) LOGGER.info("[ClashGoal] {} activated Haoshoku, channeling now: {}",
                    mob.func_200200_C_().getString(), NpcHaoshoku.isChanneling(mob));
            return;
        }

        // Fire clash immediately when both are channeling — no activeTimer gate
        if (NpcHaoshoku.isChanneling(focus) && !ClashTracker.isClashing(mob) && !ClashTracker.isClashing(focus)) {
            // Both sides are checked as not clashing just before the start, so the mob cannot open
            // a second clash against a focus that is already paired.
            if (DEBUG) LOGGER.info("[ClashGoal] {} starting clash against {}",
                    mob.func_200200_C_().getString(), focus.func_200200_C_().getString());
            HakiClashHandler.startHaoshokuClash(mob, focus);
            return;
        }

        // After a stop here, the next call finds the mob not channeling and activates it again,
        // resetting initiateCooldown, for as long as func_75253_b keeps the goal running.
        if (activeTimer > CHANNEL_WATCHDOG_TICKS) {
            NpcHaoshoku.stop(mob);
        }
    }

    @Override
    public void func_75251_c() {
        // Channeling is left running when the goal ends mid-clash, so ending the goal does not
        // stop the clash itself.
        if (!ClashTracker.isClashing(mob)) {
            NpcHaoshoku.stop(mob);
        }
        focus = null;
        delayTimer = 0;
        activeTimer = 0;
    }

    @Override
    public boolean func_220685_C_() {
        // Returns false while the mob is clashing and true otherwise.
        return !ClashTracker.isClashing(mob);
    }
}
