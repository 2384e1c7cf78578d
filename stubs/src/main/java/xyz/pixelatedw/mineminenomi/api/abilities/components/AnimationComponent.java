// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/** Plays one animation on its ability's user at a time (for a number of ticks, or until stopped). */
public class AnimationComponent extends AbilityComponent<IAbility> {
    public static final AbilityComponentKey<AnimationComponent> KEY = AbilityComponent.ownKey("animation");

    @Nullable
    private AnimationId<?> animationId;
    private int remainingTicks;

    public AnimationComponent(IAbility ability) {
        super(ability, KEY);
    }

    public void start(LivingEntity entity, AnimationId<?> animationId) {
        this.start(entity, animationId, -1);
    }

    public void start(LivingEntity entity, AnimationId<?> animationId, float duration) {
        this.animationId = animationId;
        this.remainingTicks = (int) duration;
    }

    public void stop(LivingEntity entity) {
        this.animationId = null;
        this.remainingTicks = 0;
    }

    public boolean isPlaying() {
        return this.animationId != null;
    }

    @Nullable
    public AnimationId<?> getAnimationId() {
        return this.animationId;
    }

    @Override
    protected void doTick(LivingEntity entity) {
        if (this.animationId != null && this.remainingTicks > 0 && --this.remainingTicks == 0) {
            this.stop(entity);
        }
    }
}
