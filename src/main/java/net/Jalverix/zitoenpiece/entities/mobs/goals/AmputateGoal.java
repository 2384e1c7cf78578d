/*
 * Boss ability for LawEntity: after a wind-up it gives the AMPUTATED effect to nearby entities in
 * the room that pass the faction filter, then goes on cooldown. The start check needs the cooldown
 * passed, an active room and a target in the room within CAST_RANGE. Each tick faces the target
 * and counts windup, and at WINDUP_TICKS applyAmputation runs once. Setting applied makes the
 * continue check fail, and the stop method then records the next allowed tick.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

public class AmputateGoal extends Goal {

    /**
     * In ticks, compared against field_70173_aa: if the goal stops when that counter reads 1000,
     * it can start again only at 1500.
     */
    public static final int COOLDOWN_TICKS = 500;
    public static final int WINDUP_TICKS = 25;
    public static final double CAST_RANGE = 9.0D;
    public static final double EFFECT_RADIUS = 7.0D;
    public static final int EFFECT_DURATION = 200;

    private final LawEntity law;
    /**
     * First tick at which the goal may start again; it begins at 0, so the first cast has no
     * cooldown.
     */
    private int nextUseTick;
    private int windup;
    /**
     * Set once the effect has been applied; the continue check then returns false, so the goal
     * ends after a single application.
     */
    private boolean applied;

    public AmputateGoal(LawEntity law) {
        this.law = law;
        this.func_220684_a(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean func_75250_a() {
        if (this.law.field_70170_p.field_72995_K || !this.law.func_70089_S()) {
            return false;
        }
        if (this.law.field_70173_aa < this.nextUseTick || !this.law.isRoomActive()) {
            return false;
        }

        LivingEntity target = this.law.func_70638_az();

        // Targets that already carry AMPUTATED are skipped, so the ability is not cast again on
        // them while the effect lasts.
        if (target == null || !target.func_70089_S() || target.func_70644_a(ModEffects.AMPUTATED.get())) {
            return false;
        }
        if (!this.law.isInRoom(target)) {
            return false;
        }

        // Compares squared distances to avoid a square root: within 9 blocks means a squared
        // distance of at most 81.
        return this.law.func_70068_e(target) <= CAST_RANGE * CAST_RANGE;
    }

    @Override
    public boolean func_75253_b() {
        if (this.applied) {
            return false;
        }

        LivingEntity target = this.law.func_70638_az();

        return target != null && target.func_70089_S();
    }

    @Override
    public void func_75249_e() {
        this.windup = 0;
        this.applied = false;
        this.law.func_70661_as().func_75499_g();
        this.law.field_70170_p.func_184148_a(
                null, this.law.func_226277_ct_(), this.law.func_226278_cu_(), this.law.func_226281_cx_(), SoundEvents.field_203270_il, SoundCategory.HOSTILE, 1.2F, 0.6F
        );
    }

    @Override
    public void func_75251_c() {
        // The cooldown counts from whenever the goal stops, whether after applying the effect or
        // after losing the target mid wind-up.
        this.nextUseTick = this.law.field_70173_aa + COOLDOWN_TICKS;
        this.windup = 0;
        this.applied = false;
    }

    @Override
    public void func_75246_d() {
        LivingEntity target = this.law.func_70638_az();

        if (target != null) {
            this.law.func_70671_ap().func_75651_a(target, 30.0F, this.law.func_70646_bf());
        }

        this.windup++;
        this.playWindupParticles();

        // With WINDUP_TICKS at 25, the effect lands on the 25th tick after start; the applied flag
        // prevents a second application if another tick runs before the goal ends.
        if (this.windup >= WINDUP_TICKS && !this.applied) {
            this.applyAmputation();
            this.applied = true;
        }
    }

    private void playWindupParticles() {
        if (!(this.law.field_70170_p instanceof ServerWorld) || this.windup % 3 != 0) {
            return;
        }

        ServerWorld world = (ServerWorld) this.law.field_70170_p;
        double progress = this.windup / (double) WINDUP_TICKS;
        double radius = EFFECT_RADIUS * progress;

        for (int i = 0; i < 12; i++) {
            double angle = (Math.PI * 2 / 12) * i;
            double x = this.law.func_226277_ct_() + Math.cos(angle) * radius;
            double z = this.law.func_226281_cx_() + Math.sin(angle) * radius;
        }
    }

    private void applyAmputation() {
        // A null result is treated as no faction filter, so every other living entity in the room
        // qualifies.
        Predicate<Entity> enemies = ModEntityPredicates.getEnemyFactions(this.law);
        // The search area is the boss's bounding box grown by EFFECT_RADIUS on every side, a box
        // rather than a sphere, so entities near its corners can be more than 7 blocks away and
        // still be hit.
        List<LivingEntity> targets = this.law.field_70170_p.func_175647_a(
                LivingEntity.class, this.law.func_174813_aQ().func_186662_g(EFFECT_RADIUS),
                (LivingEntity entity) ->
                        entity != this.law && entity.func_70089_S() && this.law.isInRoom(entity)
                                && (enemies == null || enemies.test(entity))
        );

        for (LivingEntity target : targets) {
            // Lasts 200 ticks at amplifier 0, with the two false flags marking it as not ambient
            // and hiding its particles.
            target.func_195064_c(new EffectInstance(ModEffects.AMPUTATED.get(), EFFECT_DURATION, 0, false, false));
        }

        this.law.field_70170_p.func_184148_a(
                null, this.law.func_226277_ct_(), this.law.func_226278_cu_(), this.law.func_226281_cx_(), SoundEvents.field_187730_dW, SoundCategory.HOSTILE, 1.6F, 0.5F
        );
    }
}
