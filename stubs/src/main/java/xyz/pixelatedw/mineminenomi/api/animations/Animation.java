// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.animations.Animation.
package xyz.pixelatedw.mineminenomi.api.animations;

import net.minecraft.entity.LivingEntity;

/** An animation of an entity's model; the host draws nothing, so the angles are only held. */
public class Animation<E extends LivingEntity, M> {
    private final AnimationId<?> id;
    private IAnimationAngles<E, M> animationAngles;
    private IPreRenderCallback<E, M> preRenderCallback;

    public Animation(AnimationId<?> id) {
        this.id = id;
    }

    public AnimationId<?> getId() {
        return this.id;
    }

    public void setAnimationAngles(IAnimationAngles<E, M> animationAngles) {
        this.animationAngles = animationAngles;
    }

    public IAnimationAngles<E, M> getAnimationAngles() {
        return this.animationAngles;
    }

    public void setPreRenderCallback(IPreRenderCallback<E, M> preRenderCallback) {
        this.preRenderCallback = preRenderCallback;
    }

    public IPreRenderCallback<E, M> getPreRenderCallback() {
        return this.preRenderCallback;
    }

    @FunctionalInterface
    public interface IAnimationAngles<E, M> {
        void setAngles(E entity, M model, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch);
    }

    @FunctionalInterface
    public interface IPreRenderCallback<E, M> {
        void preRender(E entity, M model, Object matrixStack, float partialTicks);
    }
}
