// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModParticleEffects.
package xyz.pixelatedw.mineminenomi.init;

public class ModParticleEffects {
}
