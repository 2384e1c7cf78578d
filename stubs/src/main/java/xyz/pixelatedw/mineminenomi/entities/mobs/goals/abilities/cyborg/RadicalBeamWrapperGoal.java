// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.cyborg.RadicalBeamWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.cyborg;

public class RadicalBeamWrapperGoal {
}
