// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class ImprovedMeleeAttackGoal {
}
