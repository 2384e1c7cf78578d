// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class SprintTowardsTargetGoal {
}
