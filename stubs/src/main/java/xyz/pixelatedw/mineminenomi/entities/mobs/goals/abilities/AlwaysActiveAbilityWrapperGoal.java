// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities;

public class AlwaysActiveAbilityWrapperGoal {
}
