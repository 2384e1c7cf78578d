/*
 * Opens the boss's string cage for a fixed span. func_75250_a requires the cooldown to have
 * passed, the cage to be closed and a live target within 8.4. func_75249_e opens the cage and
 * plays a sound and a particle burst, func_75246_d counts active ticks, and func_75253_b keeps the
 * run going up to 400 ticks while the boss lives and the cage stays open. func_75251_c then closes
 * the cage and starts a 900-tick cooldown, whatever ended the run.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;

import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

public class StringCageGoal extends Goal
{
    public static final int COOLDOWN_TICKS = 900;
    public static final int DURATION_TICKS = 400;
    public static final double TRAP_FRACTION = 0.7;
    private final DoflamingoEntity doflamingo;
    private int nextUseTick;
    private int ticksActive;

    public StringCageGoal(DoflamingoEntity doflamingo)
    {
        this.doflamingo = doflamingo;
        // No flags are claimed, so this goal does not exclude other goals by flag and can run
        // beside them.
        this.func_220684_a(EnumSet.noneOf(Goal.Flag.class));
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
        else if (this.doflamingo.isCageOpen())
        {
            return false;
        }
        else
        {
            LivingEntity target = this.doflamingo.func_70638_az();
            if (target != null && target.func_70089_S())
            {
                // 12 * TRAP_FRACTION (0.7) = 8.4 blocks. It is squared (70.56) to match the squared
                // distance.
                double trapRange = (double)12.0F * TRAP_FRACTION;
                return this.doflamingo.func_70068_e(target) <= trapRange * trapRange;
            }
            else
            {
                return false;
            }
        }
    }

    public boolean func_75253_b()
    {
        if (this.ticksActive < DURATION_TICKS && this.doflamingo.func_70089_S())
        {
            // If the cage is closed by other code before 400 ticks, the run ends early and
            // func_75251_c still applies the full cooldown.
            return this.doflamingo.isCageOpen();
        }
        else
        {
            return false;
        }
    }

    public void func_75249_e()
    {
        this.ticksActive = 0;
        this.doflamingo.openCage();
        this.playCageEffects();
    }

    public void func_75251_c()
    {
        // The cage is closed here and not on a tick count, so every way the run can end releases
        // it.
        this.doflamingo.closeCage();
        this.nextUseTick = this.doflamingo.field_70173_aa + COOLDOWN_TICKS;
        this.ticksActive = 0;
    }

    public void func_75246_d()
    {
        // Counts one per call; func_75253_b compares this with DURATION_TICKS.
        ++this.ticksActive;
    }

    private void playCageEffects()
    {
        this.doflamingo.field_70170_p.func_184148_a(null, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_(), this.doflamingo.func_226281_cx_(), SoundEvents.field_187855_gD, SoundCategory.HOSTILE, 1.0F, 1.4F);
        // Particles go only to a ServerWorld: 80 of them spread 2 around a point 1.5 above the
        // boss; the sound above plays in any world.
        if (this.doflamingo.field_70170_p instanceof ServerWorld)
        {
            ((ServerWorld)this.doflamingo.field_70170_p).func_195598_a(ParticleTypes.field_197614_g, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_() + 1.5, this.doflamingo.func_226281_cx_(), 80, (double)2.0F, (double)2.0F, (double)2.0F, 0.2);
        }

    }
}
