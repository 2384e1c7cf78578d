// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.PersonalSpaceTargetGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class PersonalSpaceTargetGoal {
}
