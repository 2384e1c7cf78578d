// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.AbilityOverlay.
package xyz.pixelatedw.mineminenomi.api.abilities;

public class AbilityOverlay {
}
