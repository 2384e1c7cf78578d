// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiImbuingWrapperGoal.
package xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki;

public class BusoshokuHakiImbuingWrapperGoal {
}
