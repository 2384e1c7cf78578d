// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.DashDodgeProjectilesGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals;

public class DashDodgeProjectilesGoal {
}
