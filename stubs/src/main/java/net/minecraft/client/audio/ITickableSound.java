// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.ITickableSound.
package net.minecraft.client.audio;

/** A sound that is ticked while it plays. */
public interface ITickableSound extends ISound {
    /** isStopped */
    boolean func_147667_k();

    /** tick */
    void func_73660_a();
}
