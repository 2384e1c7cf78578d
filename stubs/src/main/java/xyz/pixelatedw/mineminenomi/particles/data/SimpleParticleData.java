// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData.
package xyz.pixelatedw.mineminenomi.particles.data;

public class SimpleParticleData {
}
