// Stand-in for Minecraft 1.16.5: net.minecraft.particles.RedstoneParticleData.
package net.minecraft.particles;
public class RedstoneParticleData implements IParticleData {
    public static final RedstoneParticleData field_197564_a = new RedstoneParticleData(1.0F, 0.0F, 0.0F, 1.0F);

    private final float r;
    private final float g;
    private final float b;
    private final float scale;

    public RedstoneParticleData(float r, float g, float b, float scale) {
        this.r = r;
        this.g = g;
        this.b = b;
        // The scale is stored as given, while Minecraft clamps it to between 0.01 and 4.0.
        this.scale = scale;
    }

    @Override
    public ParticleType<RedstoneParticleData> func_197554_b() {
        return ParticleTypes.field_197619_l;
    }

    public float func_197564_d() {
        return r;
    }

    public float func_197565_e() {
        return g;
    }

    public float func_197566_f() {
        return b;
    }

    public float func_197563_c() {
        return scale;
    }
}
