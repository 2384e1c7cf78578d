// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper.KemuriBoshiWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.sniper;

public class KemuriBoshiWrapperGoal {
}
