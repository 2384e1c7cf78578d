// Stand-in for Minecraft 1.16.5: net.minecraft.potion.EffectInstance.
package net.minecraft.potion;
import net.minecraft.entity.LivingEntity;

public class EffectInstance implements Comparable<EffectInstance>, xyz.pixelatedw.mineminenomi.mixins.EffectInstanceMixin {
    private final Effect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public EffectInstance(Effect effect) {
        this(effect, 0, 0);
    }

    public EffectInstance(Effect effect, int duration) {
        this(effect, duration, 0);
    }

    public EffectInstance(Effect effect, int duration, int amplifier) {
        this(effect, duration, amplifier, false, true);
    }

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this(effect, duration, amplifier, ambient, visible, visible);
    }

    public EffectInstance(Effect effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public EffectInstance(EffectInstance other) {
        this(other.effect, other.duration, other.amplifier, other.ambient, other.visible, other.showIcon);
    }

    public Effect func_188419_a() {
        return effect;
    }

    public int func_76459_b() {
        return duration;
    }

    public int func_76458_c() {
        return amplifier;
    }

    public boolean func_82720_e() {
        return ambient;
    }

    public boolean func_188418_e() {
        return visible;
    }

    public boolean func_205348_f() {
        return showIcon;
    }

    /** Takes the stronger or longer of the two, as a re-applied effect does; true when anything changed. */
    public boolean func_76452_a(EffectInstance other) {
        // Keeps no hidden weaker-but-longer effect, and any difference in ambient is copied;
        // Minecraft stores that effect to restore later and takes the other's ambient flag only
        // when the other is not ambient or something else changed.
        boolean changed = false;
        if (other.amplifier > this.amplifier) {
            this.amplifier = other.amplifier;
            this.duration = other.duration;
            changed = true;
        } else if (other.amplifier == this.amplifier && other.duration > this.duration) {
            this.duration = other.duration;
            changed = true;
        }
        if (other.ambient != this.ambient) {
            this.ambient = other.ambient;
            changed = true;
        }
        if (other.visible != this.visible) {
            this.visible = other.visible;
            changed = true;
        }
        if (other.showIcon != this.showIcon) {
            this.showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    /** One tick: applies the effect when its interval is due and counts the duration down; false once it ran out. */
    public boolean func_76455_a(LivingEntity entity, Runnable onChanged) {
        // onChanged is never run here, while Minecraft runs it when a hidden effect takes over
        // after this one runs out.
        if (this.duration > 0) {
            if (this.effect != null && this.effect.func_76397_a(this.duration, this.amplifier)) {
                this.effect.func_76394_a(entity, this.amplifier);
            }
            --this.duration;
        }
        return this.duration > 0;
    }

    public String func_76453_d() {
        return effect == null ? "" : effect.func_76393_a();
    }

    @Override
    public int compareTo(EffectInstance other) {
        // Orders by duration alone, while Minecraft also orders by the ambient flag and the
        // effect's colour.
        return Integer.compare(this.duration, other.duration);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EffectInstance)) {
            return false;
        }
        EffectInstance other = (EffectInstance) o;
        return duration == other.duration && amplifier == other.amplifier && ambient == other.ambient
                && effect == other.effect;
    }

    @Override
    public int hashCode() {
        int result = effect == null ? 0 : effect.hashCode();
        result = 31 * result + duration;
        result = 31 * result + amplifier;
        return 31 * result + (ambient ? 1 : 0);
    }

    @Override
    public String toString() {
        return func_76453_d() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }

    /** Changes how long the effect lasts, in ticks (the base mod's hook). */
    @Override
    public void setDuration(int duration) {
        this.duration = duration;
    }
}
