// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiHardeningWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

public class BusoshokuHakiHardeningWrapperGoal {
}
