// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.RankyakuWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

public class RankyakuWrapperGoal {
}
