// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman;

public class ShiShishiSonsonWrapperGoal {
}
