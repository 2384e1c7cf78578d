// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ConcasseWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg;

public class ConcasseWrapperGoal {
}
