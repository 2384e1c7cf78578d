// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData.
package xyz.pixelatedw.mineminenomi.particles.data;

import net.minecraft.particles.IParticleData;
import net.minecraft.particles.ParticleType;

public class SimpleParticleData implements IParticleData {
    private final ParticleType<SimpleParticleData> type;
    private float red = 1.0F;
    private float green = 1.0F;
    private float blue = 1.0F;
    private float size = 1.0F;
    private int life = 20;
    private double motionX;
    private double motionY;
    private double motionZ;
    private boolean hasScaleDecay = true;
    private boolean hasMotionDecay = true;

    public SimpleParticleData(ParticleType<SimpleParticleData> type) {
        this.type = type;
    }

    @Override
    public ParticleType<?> func_197554_b() {
        return this.type;
    }

    public void setColor(float red, float green, float blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }

    public float getRed() {
        return this.red;
    }

    public float getGreen() {
        return this.green;
    }

    public float getBlue() {
        return this.blue;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSize() {
        return this.size;
    }

    public void setLife(int life) {
        this.life = life;
    }

    public int getLife() {
        return this.life;
    }

    public void setMotion(double motionX, double motionY, double motionZ) {
        this.motionX = motionX;
        this.motionY = motionY;
        this.motionZ = motionZ;
    }

    public double getMotionX() {
        return this.motionX;
    }

    public double getMotionY() {
        return this.motionY;
    }

    public double getMotionZ() {
        return this.motionZ;
    }

    public void setHasScaleDecay(boolean hasScaleDecay) {
        this.hasScaleDecay = hasScaleDecay;
    }

    public boolean hasScaleDecay() {
        return this.hasScaleDecay;
    }

    public void setHasMotionDecay(boolean hasMotionDecay) {
        this.hasMotionDecay = hasMotionDecay;
    }

    public boolean hasMotionDecay() {
        return this.hasMotionDecay;
    }
}
