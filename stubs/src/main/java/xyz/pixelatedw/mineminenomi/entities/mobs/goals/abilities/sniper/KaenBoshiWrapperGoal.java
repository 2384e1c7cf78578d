// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.KaenBoshiWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper;

public class KaenBoshiWrapperGoal {
}
