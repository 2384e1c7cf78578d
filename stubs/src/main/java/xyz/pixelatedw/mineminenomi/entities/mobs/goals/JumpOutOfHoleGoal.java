// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.JumpOutOfHoleGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class JumpOutOfHoleGoal {
}
