// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.TickableSound.
package net.minecraft.client.audio;

import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;

/** A sound ticked while it plays, until it stops itself. */
public abstract class TickableSound extends LocatableSound implements ITickableSound {
    private boolean stopped;

    protected TickableSound(SoundEvent sound, SoundCategory source) {
        super(sound, source);
    }

    @Override
    public boolean func_147667_k() {
        return this.stopped;
    }

    /** stop */
    protected final void func_239509_o_() {
        this.stopped = true;
        this.field_147659_g = false;
    }

    @Override
    public void func_73660_a() {
    }
}
