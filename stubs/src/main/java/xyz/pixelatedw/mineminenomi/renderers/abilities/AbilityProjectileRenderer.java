// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.renderers.abilities.AbilityProjectileRenderer.
package xyz.pixelatedw.mineminenomi.renderers.abilities;

public class AbilityProjectileRenderer {
}
