/*
 * Poses biped models for the AMPUTATED effect in two steps around setupAnim. At the start, a model
 * that AmputationRenderCache tracks is restored when the entity is null or func_70644_a is false
 * for AMPUTATED. At the end, an entity for which that check is true gets applyLift on top of the
 * finished pose. The cache is the shared state linking the two steps.
 */
package net.Jalverix.zitoenpiece.mixin;

import net.Jalverix.zitoenpiece.client.AmputationRenderCache;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Handles model posing for Amputation: lifts the torso of amputated entities
 * and restores tracked models once the effect is gone.
 */
@Mixin(BipedModel.class)
public class BipedModelMixin {

    @Inject(method = "setupAnim", at = @At("HEAD"))
    private void zitoenpiece$restoreTorso(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                          float ageInTicks, float netHeadYaw, float headPitch,
                                          CallbackInfo ci) {
        // The double cast lets the mixin code treat itself as the target BipedModel instance.
        BipedModel<?> model = (BipedModel<?>) (Object) this;
        // A model the cache does not track was never lifted, so it has nothing to restore.
        if (!AmputationRenderCache.isTracked(model)) return;
        if (entity == null || !entity.func_70644_a(ModEffects.AMPUTATED.get())) {
            AmputationRenderCache.restore(model);
        }
    }

    @Inject(method = "setupAnim", at = @At("TAIL"))
    private void zitoenpiece$liftTorso(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                       float ageInTicks, float netHeadYaw, float headPitch,
                                       CallbackInfo ci) {
        // Running at TAIL puts the lift after setupAnim's own posing, so that posing cannot
        // overwrite it.
        if (entity == null || !entity.func_70644_a(ModEffects.AMPUTATED.get())) return;
        AmputationRenderCache.applyLift((BipedModel<?>)(Object) this);
    }

}
