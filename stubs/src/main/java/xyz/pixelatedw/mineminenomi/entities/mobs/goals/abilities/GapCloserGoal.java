// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.GapCloserGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

public class GapCloserGoal {
}
