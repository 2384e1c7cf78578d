// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModParticleTypes.
package xyz.pixelatedw.mineminenomi.init;

public class ModParticleTypes {
}
