// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.SimpleSound.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/** A sound played once at a place or in the interface. */
public class SimpleSound extends LocatableSound {
    public SimpleSound(SoundEvent sound, SoundCategory source, float volume, float pitch, double x, double y,
            double z) {
        this(sound, source, volume, pitch, false, 0, ISound.AttenuationType.LINEAR, x, y, z, false);
    }

    private SimpleSound(SoundEvent sound, SoundCategory source, float volume, float pitch, boolean looping,
            int delay, ISound.AttenuationType attenuation, double x, double y, double z, boolean relative) {
        super(sound, source);
        this.field_147662_b = volume;
        this.field_147663_c = pitch;
        this.field_147660_d = x;
        this.field_147661_e = y;
        this.field_147658_f = z;
        this.field_147659_g = looping;
        this.field_147665_h = delay;
        this.field_147666_i = attenuation;
        this.field_217862_m = relative;
    }

    /** forUI */
    public static SimpleSound func_184371_a(SoundEvent sound, float pitch) {
        return func_194007_a(sound, pitch, 0.25F);
    }

    /** forUI with a volume */
    public static SimpleSound func_194007_a(SoundEvent sound, float pitch, float volume) {
        // UI sounds get the PLAYERS category here, while the game files them under MASTER, so
        // category stops and volume settings treat them differently.
        return new SimpleSound(sound, SoundCategory.PLAYERS, volume, pitch, false, 0, ISound.AttenuationType.NONE,
                0.0D, 0.0D, 0.0D, true);
    }
}
