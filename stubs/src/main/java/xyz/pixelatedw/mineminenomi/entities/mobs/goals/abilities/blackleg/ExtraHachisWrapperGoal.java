// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg.ExtraHachisWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.blackleg;

public class ExtraHachisWrapperGoal {
}
