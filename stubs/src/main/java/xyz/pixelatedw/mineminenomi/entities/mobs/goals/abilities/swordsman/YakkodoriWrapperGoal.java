// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.YakkodoriWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman;

public class YakkodoriWrapperGoal {
}
