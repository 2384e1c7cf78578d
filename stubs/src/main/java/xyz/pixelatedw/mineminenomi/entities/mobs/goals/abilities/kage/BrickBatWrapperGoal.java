// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage.BrickBatWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.kage;

public class BrickBatWrapperGoal {
}
