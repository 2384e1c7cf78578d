// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class DashDodgeTargetGoal {
}
