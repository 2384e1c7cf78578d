// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.SanbyakurokujuPoundHoWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman;

public class SanbyakurokujuPoundHoWrapperGoal {
}
