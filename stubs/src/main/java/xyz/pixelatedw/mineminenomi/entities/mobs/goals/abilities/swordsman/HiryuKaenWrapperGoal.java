// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.HiryuKaenWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman;

public class HiryuKaenWrapperGoal {
}
