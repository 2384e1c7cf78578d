// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect.
package xyz.pixelatedw.mineminenomi.particles.effects;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;

/** A particle effect of the base mod; the host shows no particles, so spawning does nothing. */
public class ParticleEffect<T extends ParticleEffect.Details> {
    public void spawn(Entity entity, double posX, double posY, double posZ, @Nullable Details details) {
    }

    public static class Details {
        private int size = 1;
        private int color;

        public int getSize() {
            return this.size;
        }

        public void setSize(int size) {
            this.size = size;
        }

        public int getColor() {
            return this.color;
        }

        public void setColor(int color) {
            this.color = color;
        }
    }
}
