// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.HakaiHoWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler;

public class HakaiHoWrapperGoal {
}
