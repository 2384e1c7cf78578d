// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.ChargedCleaveWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

public class ChargedCleaveWrapperGoal {
}
