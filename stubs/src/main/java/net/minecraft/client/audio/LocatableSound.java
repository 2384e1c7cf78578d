// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.LocatableSound.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/** A sound at a place, with volume, pitch and looping. */
public class LocatableSound implements ISound {
    protected final SoundEvent field_184367_a;
    protected final SoundCategory field_184368_b;
    protected float field_147662_b = 1.0F;
    protected float field_147663_c = 1.0F;
    protected double field_147660_d;
    protected double field_147661_e;
    protected double field_147658_f;
    protected boolean field_147659_g;
    protected int field_147665_h;
    protected ISound.AttenuationType field_147666_i = ISound.AttenuationType.LINEAR;
    protected boolean field_217862_m;

    protected LocatableSound(SoundEvent sound, SoundCategory source) {
        this.field_184367_a = sound;
        this.field_184368_b = source;
    }

    /** The sound event played. */
    public SoundEvent getSoundEvent() {
        return this.field_184367_a;
    }

    @Override
    public SoundCategory func_184365_d() {
        return this.field_184368_b;
    }

    @Override
    public boolean func_147657_c() {
        return this.field_147659_g;
    }

    @Override
    public int func_147652_d() {
        return this.field_147665_h;
    }

    @Override
    public float func_147653_e() {
        // Returns the stored volume alone, whereas the game's class multiplies it by the resolved
        // sound's volume, as it also does for pitch.
        return this.field_147662_b;
    }

    @Override
    public float func_147655_f() {
        return this.field_147663_c;
    }

    @Override
    public double func_147649_g() {
        return this.field_147660_d;
    }

    @Override
    public double func_147654_h() {
        return this.field_147661_e;
    }

    @Override
    public double func_147651_i() {
        return this.field_147658_f;
    }

    @Override
    public ISound.AttenuationType func_147656_j() {
        return this.field_147666_i;
    }
}
