// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.RunAwayFromTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class RunAwayFromTargetGoal {
}
