// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.ISound.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;

/** A sound that can be played; nothing is heard. */
public interface ISound {
    /** getSource */
    SoundCategory func_184365_d();

    /** isLooping */
    boolean func_147657_c();

    /** getDelay */
    int func_147652_d();

    /** getVolume */
    float func_147653_e();

    /** getPitch */
    float func_147655_f();

    /** getX */
    double func_147649_g();

    /** getY */
    double func_147654_h();

    /** getZ */
    double func_147651_i();

    /** getAttenuation */
    AttenuationType func_147656_j();

    enum AttenuationType {
        NONE, LINEAR
    }
}
