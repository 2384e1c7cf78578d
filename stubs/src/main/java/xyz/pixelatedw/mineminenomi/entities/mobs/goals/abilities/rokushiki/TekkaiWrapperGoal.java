// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki.TekkaiWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.rokushiki;

public class TekkaiWrapperGoal {
}
