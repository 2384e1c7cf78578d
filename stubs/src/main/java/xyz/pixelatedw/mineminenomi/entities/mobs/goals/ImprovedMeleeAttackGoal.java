// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.ai.goal.MeleeAttackGoal;

/** The base mod's melee attack goal. */
public class ImprovedMeleeAttackGoal extends MeleeAttackGoal {
    public ImprovedMeleeAttackGoal(CreatureEntity creature, double speed, boolean useLongMemory) {
        super(creature, speed, useLongMemory);
    }
}
