/*
 * Picks a player for the mob to target by scanning a box around it and keeping the candidate with
 * the lowest weakness score. A candidate must pass func_70089_S, must not match func_175149_v or
 * func_184812_l_, and must pass the optional faction filter. func_75250_a limits how often scans
 * run while the mob already has a target and stores the winner in weakestTarget. func_75249_e
 * hands that player to the mob through func_70624_b, and func_75251_c clears it again.
 * func_75253_b keeps the target only while it is a living player within 1.2 times searchRange.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.entity.ai.goal.TargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.AxisAlignedBB;

/**
 * An AI Goal that targets the weakest player within the search range.
 * Players are scored by health percentage and distance, with bonuses for visible
 * and low-health players; the lowest score is chosen.
 */
public class WeakestTargetGoal extends TargetGoal {
    /**
     * Used three ways: it sizes the search box, scales the distance penalty in
     * calculateWeaknessScore, and, times 1.2, sets how far a held target may move before
     * func_75253_b drops it.
     */
    private final double searchRange;
    /**
     * Number of func_75250_a calls between scans while the mob already holds a target; with no
     * target a scan runs on every call.
     */
    private final int retargetInterval;
    /**
     * Extra filter on candidates; null means every player that passes the built-in checks is
     * accepted.
     */
    @Nullable private final Predicate<Entity> factionPredicate;
    private int ticksSinceLastRetarget = 0;
    /**
     * Carries the scan result from func_75250_a to func_75249_e; func_75251_c nulls it so a stale
     * player is not reused.
     */
    @Nullable private PlayerEntity weakestTarget;

    /**
     * Defaults: search range 80, rescan every 40 calls, no faction filter.
     */
    public WeakestTargetGoal(MobEntity mob) {
        this(mob, 80.0D, 40, null);
    }

    public WeakestTargetGoal(MobEntity mob, Predicate<Entity> factionPredicate) {
        this(mob, 80.0D, 40, factionPredicate);
    }

    public WeakestTargetGoal(MobEntity mob, double searchRange, int retargetInterval,
                             @Nullable Predicate<Entity> factionPredicate) {
        super(mob, true, true);
        this.searchRange = searchRange;
        this.retargetInterval = retargetInterval;
        this.factionPredicate = factionPredicate;
        this.func_220684_a(EnumSet.of(Goal.Flag.TARGET));
    }

    @Override
    public boolean func_75250_a() {
        this.ticksSinceLastRetarget++;
        // The counter rises on every call, but the early return applies only while a target is
        // held, so with the default interval of 40 a held target is re-evaluated once every 40
        // calls.
        if (this.field_75299_d.func_70638_az() != null && this.ticksSinceLastRetarget < this.retargetInterval) {
            return false;
        }

        this.ticksSinceLastRetarget = 0;
        this.weakestTarget = this.findWeakestTarget();
        // Succeeds only when a player was found; the result waits in weakestTarget for
        // func_75249_e.
        return this.weakestTarget != null;
    }

    @Override
    public boolean func_75253_b() {
        LivingEntity current = this.field_75299_d.func_70638_az();
        if (current == null || !current.func_70089_S()) {
            return false;
        }
        if (!(current instanceof PlayerEntity)) {
            return false;
        }
        // The 1.2 factor gives slack over the search range: with the default 80, a player picked
        // near the edge stays targeted until 96 away.
        return this.field_75299_d.func_70032_d(current) <= this.searchRange * 1.2D;
    }

    @Override
    public void func_75249_e() {
        // The stored player is set on the mob before the superclass start logic runs.
        this.field_75299_d.func_70624_b(this.weakestTarget);
        super.func_75249_e();
    }

    @Override
    public void func_75251_c() {
        super.func_75251_c();
        this.weakestTarget = null;
    }

    @Nullable
    private PlayerEntity findWeakestTarget() {
        AxisAlignedBB searchBox = this.field_75299_d.func_174813_aQ().func_186662_g(this.searchRange);
        List<PlayerEntity> players = this.field_75299_d.field_70170_p.func_175647_a(
                PlayerEntity.class, searchBox, candidate -> {
                    // A candidate is dropped if it fails func_70089_S or matches func_175149_v or
                    // func_184812_l_, and then if a faction filter exists and rejects it.
                    if (!candidate.func_70089_S() || candidate.func_175149_v() || candidate.func_184812_l_()) {
                        return false;
                    }
                    if (this.factionPredicate != null && !this.factionPredicate.test(candidate)) {
                        return false;
                    }
                    return true;
                });

        if (players.isEmpty()) {
            return null;
        }

        PlayerEntity weakest = null;
        // Starting at Float.MAX_VALUE lets the first finite score win; because the comparison is
        // strict, ties keep the player that came earlier in the list.
        float lowestScore = Float.MAX_VALUE;

        for (PlayerEntity player : players) {
            float score = this.calculateWeaknessScore(player);
            if (score < lowestScore) {
                lowestScore = score;
                weakest = player;
            }
        }

        return weakest;
    }

    private float calculateWeaknessScore(PlayerEntity player) {
        // Lower means weaker. Example: 6 of 20 gives 0.3, so 30; 40 away at range 80 adds 10;
        // visible subtracts 15; total 25, with no bonus since 0.3 is not below 0.3. At 2 of 20, 8
        // away and not visible: 10 + 2 - 25 - 30 = -43.
        float healthPercent = player.func_110143_aJ() / player.func_110138_aP();
        float score = healthPercent * 100.0F;

        double distance = this.field_75299_d.func_70032_d(player);
        float distancePenalty = (float)(distance / this.searchRange) * 20.0F;
        score += distancePenalty;

        if (this.field_75299_d.func_70685_l(player)) {
            score -= 15.0F;
        }

        // The two low-health bonuses stack, so below 0.15 a player loses 55 in total and can score
        // below zero.
        if (healthPercent < 0.3F) {
            score -= 25.0F;
        }
        if (healthPercent < 0.15F) {
            score -= 30.0F;
        }

        return score;
    }
}
