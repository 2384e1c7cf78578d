/*
 * Summons one DoflamingoCloneEntity beside the boss in a single step. func_75250_a asks for a live
 * target, a passed summon tick and fewer than MAX_CLONES owned clones nearby, and func_75249_e
 * does the whole job, because func_75253_b always returns false. func_75249_e places the clone 3
 * to the boss's side, ties it to the boss with configureFor, hands it the boss's target and adds
 * it to the world. It then plays effects and pushes the next summon 700 ticks out.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals;

import java.util.EnumSet;
import java.util.List;

import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoCloneEntity;
import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;

public class SummonBlackKnightGoal extends Goal
{
    public static final int COOLDOWN_TICKS = 700;
    public static final int FIRST_SUMMON_DELAY = 200;
    public static final double SPAWN_OFFSET = (double)3.0F;
    public static final double SEARCH_RADIUS = (double)48.0F;
    public static final int MAX_CLONES = 1;
    private final DoflamingoEntity doflamingo;
    /**
     * Absolute tick, compared with field_70173_aa, before which no clone is made.
     */
    private int nextSummonTick;

    public SummonBlackKnightGoal(DoflamingoEntity doflamingo)
    {
        this.doflamingo = doflamingo;
        // Starts at FIRST_SUMMON_DELAY instead of 0, so no clone appears until field_70173_aa
        // reaches 200.
        this.nextSummonTick = FIRST_SUMMON_DELAY;
        this.func_220684_a(EnumSet.noneOf(Goal.Flag.class));
    }

    public boolean func_75250_a()
    {
        if (this.doflamingo.field_70170_p.field_72995_K || !this.doflamingo.func_70089_S())
        {
            return false;
        }
        else
        {
            LivingEntity target = this.doflamingo.func_70638_az();
            if (target != null && target.func_70089_S())
            {
                if (this.doflamingo.field_70173_aa < this.nextSummonTick)
                {
                    return false;
                }
                else
                {
                    // MAX_CLONES is 1: while any owned clone is alive within range, no new one is
                    // made.
                    return this.countClones() < MAX_CLONES;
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
        // Returning false makes the goal a one-shot: each start performs exactly one summon and
        // ends.
        return false;
    }

    public void func_75249_e()
    {
        DoflamingoCloneEntity clone = new DoflamingoCloneEntity((EntityType)ModEntities.DOFLAMINGO_CLONE.get(), this.doflamingo.field_70170_p);
        Vector3d look = this.doflamingo.func_70040_Z();
        // Spawn the clone to the side, perpendicular to the look direction
        double offsetX = -look.field_72449_c * SPAWN_OFFSET;
        // A look of (1, 0, 0) gives an offset of (0, 3), and (0, 0, 1) gives (-3, 0), a quarter
        // turn of the horizontal look; the y part is ignored, so a steep look shortens the offset.
        double offsetZ = look.field_72450_a * SPAWN_OFFSET;
        // The clone takes the boss's y and field_70177_z, with 0 for the second angle.
        clone.func_70012_b(this.doflamingo.func_226277_ct_() + offsetX, this.doflamingo.func_226278_cu_(), this.doflamingo.func_226281_cx_() + offsetZ, this.doflamingo.field_70177_z, 0.0F);
        clone.configureFor(this.doflamingo);
        LivingEntity target = this.doflamingo.func_70638_az();
        // Without a live target the clone is still spawned, just with no target set.
        if (target != null && target.func_70089_S())
        {
            clone.func_70624_b(target);
        }

        // Setup and target assignment finish before the clone is added to the world.
        this.doflamingo.field_70170_p.func_217376_c(clone);
        this.playSummonEffects();
        // The cooldown is counted from this summon, not from when the goal was first allowed.
        this.nextSummonTick = this.doflamingo.field_70173_aa + COOLDOWN_TICKS;
    }

    private int countClones()
    {
        // Only living clones whose getOwner is this boss and that lie inside a box reaching 48 on
        // each side are counted; a clone farther away does not hold back a new summon.
        List<DoflamingoCloneEntity> clones = this.doflamingo.field_70170_p.func_175647_a(DoflamingoCloneEntity.class, this.doflamingo.func_174813_aQ().func_186662_g(SEARCH_RADIUS), (clone) -> {
            return clone.func_70089_S() && clone.getOwner() == this.doflamingo;
        });
        return clones.size();
    }

    private void playSummonEffects()
    {
        if (this.doflamingo.field_70170_p instanceof ServerWorld)
        {
            ((ServerWorld)this.doflamingo.field_70170_p).func_195598_a(ParticleTypes.field_197614_g, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_() + 1.5, this.doflamingo.func_226281_cx_(), 60, 1.2, 1.2, 1.2, 0.15);
        }

        this.doflamingo.field_70170_p.func_184148_a(null, this.doflamingo.func_226277_ct_(), this.doflamingo.func_226278_cu_(), this.doflamingo.func_226281_cx_(), SoundEvents.field_187748_db, SoundCategory.HOSTILE, 1.3F, 0.7F);
    }
}
