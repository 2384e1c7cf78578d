// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class FactionHurtByTargetGoal {
}
