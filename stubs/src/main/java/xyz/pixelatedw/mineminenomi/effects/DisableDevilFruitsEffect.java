// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.effects.DisableDevilFruitsEffect.
package xyz.pixelatedw.mineminenomi.effects;

public class DisableDevilFruitsEffect {
}
