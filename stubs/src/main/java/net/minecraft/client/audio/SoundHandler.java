// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.audio.SoundHandler.
package net.minecraft.client.audio;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

/** Keeps the sounds playing (nothing is heard); ticks the tickable ones until they stop. */
public class SoundHandler {
    /** Told of each sound that starts playing (the host's console shows it). */
    public static java.util.function.Consumer<ISound> playListener = sound -> { };
    private final List<ISound> playing = new ArrayList<>();

    /** play */
    public void func_147682_a(ISound sound) {
        if (!this.playing.contains(sound)) {
            this.playing.add(sound);
            playListener.accept(sound);
        }
    }

    /** stop */
    public void func_147683_b(ISound sound) {
        this.playing.remove(sound);
    }

    /** stop by name and category (null for any) */
    public void func_195478_a(ResourceLocation name, SoundCategory category) {
        this.playing.removeIf(sound -> (category == null || sound.func_184365_d() == category)
                && (name == null || sound instanceof LocatableSound
                        && ((LocatableSound) sound).getSoundEvent() != null
                        && name.equals(((LocatableSound) sound).getSoundEvent().func_187503_a())));
    }

    /** stopAll */
    public void func_147690_c() {
        this.playing.clear();
    }

    /** isActive */
    public boolean func_215294_c(ISound sound) {
        return this.playing.contains(sound);
    }

    /** Ticks the tickable sounds and drops those that stopped or were played once. */
    public void tick() {
        for (ISound sound : new ArrayList<>(this.playing)) {
            if (sound instanceof ITickableSound) {
                ITickableSound tickable = (ITickableSound) sound;
                tickable.func_73660_a();
                if (tickable.func_147667_k()) {
                    this.playing.remove(sound);
                }
            } else if (!sound.func_147657_c()) {
                this.playing.remove(sound);
            }
        }
    }

    /** The sounds playing now. */
    public List<ISound> getPlaying() {
        return Collections.unmodifiableList(this.playing);
    }
}
