// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna.DesertEncierroWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.suna;

public class DesertEncierroWrapperGoal {
}
