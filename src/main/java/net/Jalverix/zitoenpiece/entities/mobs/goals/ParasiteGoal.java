/*
 * Runs a timed crowd-control cast for a DoflamingoEntity. func_75250_a allows it when the cooldown
 * tick has passed and the target is alive, not already under MOVEMENT_BLOCKED, and no more than
 * 256 away by func_70068_e. func_75249_e resets the windup and plays a cue, and each func_75246_d
 * call turns toward the target, counts one windup tick and draws particle threads. On the
 * twentieth counted tick, applyParasite stuns the target and nearby enemies and applies a second
 * effect to them, and applied is set so func_75253_b ends the run. func_75251_c arms the 500-tick
 * cooldown and clears windup and applied, so the next run starts fresh.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;
import java.util.List;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

public class ParasiteGoal extends Goal
{
    public static final int COOLDOWN_TICKS = 500;
    public static final int WINDUP_TICKS = 20;
    public static final int STUN_DURATION = 60;
    public static final int BLIND_DURATION = 60;
    public static final double CAST_RANGE = 16.0;
    public static final double SPLASH_RADIUS = 5.0;
    private final DoflamingoEntity doflamingo;
    /**
     * Absolute tick, compared with field_70173_aa, before which func_75250_a refuses; it starts at
     * 0, so the first cast has no delay.
     */
    private int nextUseTick;
    /**
     * Windup ticks counted by func_75246_d; reaching WINDUP_TICKS triggers applyParasite.
     */
    private int windup;
    /**
     * Set once the effects land; it keeps them from being applied twice and makes func_75253_b end
     * the run.
     */
    private boolean applied;

    public ParasiteGoal(DoflamingoEntity doflamingo)
    {
        this.doflamingo = doflamingo;
        this.func_220684_a(EnumSet.of(Goal.Flag.LOOK));
    }

    public boolean func_75250_a()
    {
        if (this.doflamingo.field_70170_p.field_72995_K || !this.doflamingo.func_70089_S())
        {
            return false;
        }
        else if (this.doflamingo.field_70173_aa < this.nextUseTick)
        {
            return false;
        }
        else
        {
            LivingEntity target = this.doflamingo.func_70638_az();
            if (target != null && target.func_70089_S())
            {
                // A target still under MOVEMENT_BLOCKED from an earlier cast is skipped, so casts
                // do not stack while the stun lasts.
                if (target.func_70644_a(ModEffects.MOVEMENT_BLOCKED.get()))
                {
                    return false;
                }
                else
                {
                    // 256 is 16 × 16, the square of CAST_RANGE, written here as a literal.
                    return this.doflamingo.func_70068_e((Entity) target) <= (double) 256.0F;
                }
            }
            else
            {
                return false;
            }
        }
    }

    public boolean func_75253_b()
    {
        // applied is set on the windup's last tick, so returning false here ends the run right
        // after the effects.
        if (this.applied)
        {
            return false;
        }
        else
        {
            LivingEntity target = this.doflamingo.func_70638_az();
            return target != null && target.func_70089_S();
        }
    }

    public void func_75249_e()
    {
        this.windup = 0;
        this.applied = false;
        this.doflamingo.field_70170_p.func_184148_a(null, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_(), this.doflamingo.func_226281_cx_(), SoundEvents.field_187748_db, SoundCategory.HOSTILE, 1.4F, 0.6F);
    }

    public void func_75251_c()
    {
        // The cooldown counts from the moment the goal stops. A windup cut short by a lost target
        // still costs the full COOLDOWN_TICKS (500 ticks).
        this.nextUseTick = this.doflamingo.field_70173_aa + COOLDOWN_TICKS;
        this.windup = 0;
        this.applied = false;
    }

    public void func_75246_d()
    {
        LivingEntity target = this.doflamingo.func_70638_az();
        if (target == null)
        {
            // Without a target the tick is not counted, so a missing target pauses the windup
            // rather than advancing it.
            return;
        }

        this.doflamingo.func_70671_ap().func_75651_a(target, 30.0F, (float)this.doflamingo.func_70646_bf());
        // windup is incremented before drawThreads, so the first drawn tick is 2 and the last is
        // 20, where progress reaches 1.
        ++this.windup;
        this.drawThreads(target);
        // With WINDUP_TICKS at 20, the effects land on the twentieth counted tick, the same tick
        // the threads first reach the target.
        if (this.windup >= WINDUP_TICKS && !this.applied)
        {
            this.applyParasite(target);
            this.applied = true;
        }

    }

    private void drawThreads(LivingEntity target)
    {
        // Threads are drawn only on even windup values and only in a ServerWorld.
        if (!(this.doflamingo.field_70170_p instanceof ServerWorld) || this.windup % 2 != 0)
        {
            return;
        }
        else
        {
            ServerWorld world = (ServerWorld)this.doflamingo.field_70170_p;
            // progress grows from 0.1 at windup 2 to 1.0 at windup 20.
            double progress = (double)this.windup / WINDUP_TICKS;

            for(int i = 0; i < 4; ++i)
            {
                // Four points at quarter steps of progress; at windup 10 (progress 0.5) they fall
                // at 0.125, 0.25, 0.375 and 0.5 of the way to the target.
                double step = (double)(i + 1) / (double)4.0F * progress;
                double x = this.doflamingo.func_226277_ct_() + (target.func_226277_ct_() - this.doflamingo.func_226277_ct_()) * step;
                // The 1.4 offset is added to the caster's y and kept along the line, so at step 1
                // the point sits 1.4 above the target's y as well.
                double y = this.doflamingo.func_226278_cu_() + 1.4 + (target.func_226278_cu_() - this.doflamingo.func_226278_cu_()) * step;
                double z = this.doflamingo.func_226281_cx_() + (target.func_226281_cx_() - this.doflamingo.func_226281_cx_()) * step;
                world.func_195598_a(ParticleTypes.field_197614_g, x, y, z, 1, 0.05, 0.05, 0.05, 0.0);
            }

        }
    }

    private void applyParasite(LivingEntity primary)
    {
        Predicate<Entity> enemies = ModEntityPredicates.getEnemyFactions(this.doflamingo);
        // Gathers living entities in the primary target's box, grown by SPLASH_RADIUS (5) on each
        // side, leaving out the caster, dead entities and allies, and leaving out non-enemies when
        // a faction predicate exists.
        List<LivingEntity> targets = this.doflamingo.field_70170_p.func_175647_a(LivingEntity.class, primary.func_174813_aQ().func_186662_g(SPLASH_RADIUS), (entity) -> {
            return entity != this.doflamingo && entity.func_70089_S() && !this.doflamingo.isAlly(entity) && (enemies == null || enemies.test(entity));
        });
        // The primary target is added if the filter left it out, so it is always processed, but it
        // still goes through the blocking check below.
        if (!targets.contains(primary))
        {
            targets.add(primary);
        }

        for(LivingEntity target : targets)
        {
            // A target for which isTargetBlocking returns true gets neither effect nor the
            // particle burst.
            if (!AbilityHelper.isTargetBlocking(this.doflamingo, target))
            {
                target.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), STUN_DURATION, 0, false, false));
                target.func_195064_c(new EffectInstance(Effects.field_76440_q, BLIND_DURATION, 0, false, false));
                this.spawnBurst(target);
            }
        }

        // This sound plays even when every target was blocking.
        this.doflamingo.field_70170_p.func_184148_a(null, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_(), this.doflamingo.func_226281_cx_(), SoundEvents.field_187746_da, SoundCategory.HOSTILE, 1.6F, 0.5F);
    }

    private void spawnBurst(LivingEntity target)
    {
        // The burst is 25 particles centred half of func_213302_cg above the target's y, and only
        // in a ServerWorld.
        if (!(this.doflamingo.field_70170_p instanceof ServerWorld))
        {
            return;
        }
        else
        {
            ((ServerWorld)this.doflamingo.field_70170_p).func_195598_a(ParticleTypes.field_197614_g, target.func_226277_ct_(), target.func_226278_cu_() + (double)(target.func_213302_cg() * 0.5F), target.func_226281_cx_(), 25, 0.35, 0.6, 0.35, 0.05);
        }
    }
}
