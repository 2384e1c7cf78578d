package net.Jalverix.zitoenpiece.mixin.animations;

import net.Jalverix.zitoenpiece.client.haki.ConquerorAwakeningHandler;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to apply Conqueror's Awakening animation poses to the local player's model
 * while the awakening cutscene is running.
 */
@Mixin(BipedModel.class)
public class ConquerorAwakeningPoseMixin<T extends LivingEntity> {

    /**
     * Inject at the end of setupAnim to override head, arm and leg rotations
     */
    @Inject(method = "setupAnim(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void onSetupAnimConqAwakening(T entity, float limbSwing, float limbSwingAmount,
                                          float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Runs at the TAIL of setupAnim, so each assignment below replaces the pose the base
        // method just computed for this frame.
        if (entity == null) return;

        // Only apply to players while the awakening is active
        if (!(entity instanceof PlayerEntity)) return;
        if (!ConquerorAwakeningHandler.isAwakening()) return;

        PlayerEntity player = (PlayerEntity) entity;

        // Only the local player
        if (!player.func_175144_cb()) return;

        // The mixin class is not a BipedModel at compile time, so the cast goes through Object; at
        // runtime this is the target model.
        BipedModel<?> model = (BipedModel<?>) (Object) this;

        int ticks = ConquerorAwakeningHandler.getCutsceneTicks();
        int duration = ConquerorAwakeningHandler.getCutsceneDuration();
        // The cast to float comes before the division so integer division can't truncate it. For
        // example, 45 of 100 ticks gives 0.45, which falls in Phase 2.
        float progress = (float) ticks / duration;

        // === ANIMATION PHASES ===
        // Phase 1 (0-30%): Fixed crouched starting pose
        // Phase 2 (30-70%): Blend from the starting pose towards the rising pose
        // Phase 3 (70-100%): Arms and head settle while the legs spread slightly

        if (progress < 0.3f) {
            // Phase 1: Starting pose
            float intensity = 1.0f;

            // Head
            model.field_78116_c.field_78795_f = toRad(45f) * intensity;
            // Both parts get the same pitch so they move as one.
            model.field_178720_f.field_78795_f = toRad(45f) * intensity;

            // Right arm
            model.field_178723_h.field_78795_f = toRad(20f) * intensity;
            model.field_178723_h.field_78808_h = toRad(-10f) * intensity; // Slightly out

            // Left arm - same as right
            model.field_178724_i.field_78795_f = toRad(20f) * intensity;
            model.field_178724_i.field_78808_h = toRad(10f) * intensity;  // Slightly out

            // Legs - get ready
            model.field_178721_j.field_78795_f = toRad(-60f) * intensity;
            model.field_178722_k.field_78795_f = toRad(-60f) * intensity;

        } else if (progress < 0.7f) {
            // Phase 2: Blend out of the starting pose
            float riseProgress = (progress - 0.3f) / 0.4f; // 0 to 1 within this phase
            // At progress 0.3 this is 1 and riseProgress is 0, so Phase 2 starts exactly on the
            // Phase 1 pose. At 0.5 the head is 45*0.5 - 10*0.5 = 17.5°.
            float intensity = 1.0f - riseProgress; // Fades out the starting pose

            // Head - slight tilt up
            model.field_78116_c.field_78795_f = toRad(45f * intensity - 10f * riseProgress);
            // This copies the head pitch just computed above, so it must stay after that line.
            model.field_178720_f.field_78795_f = model.field_78116_c.field_78795_f;

            // Right arm
            float armProgress = riseProgress;
            model.field_178723_h.field_78795_f = toRad(20f * intensity - 30f * armProgress);
            model.field_178723_h.field_78808_h = toRad(-10f * intensity - 15f * armProgress);

            // Left arm - mirror
            model.field_178724_i.field_78795_f = toRad(20f * intensity - 30f * armProgress);
            model.field_178724_i.field_78808_h = toRad(10f * intensity + 15f * armProgress);

            // Legs - fade out
            model.field_178721_j.field_78795_f = toRad(-60f * intensity);
            model.field_178722_k.field_78795_f = toRad(-60f * intensity);

        } else {
            // Phase 3: Final pose
            float powerProgress = (progress - 0.7f) / 0.3f; // 0 to 1

            // Head - slight upward gaze
            model.field_78116_c.field_78795_f = toRad(-15f * powerProgress);
            model.field_178720_f.field_78795_f = model.field_78116_c.field_78795_f;

            // Arms - return towards neutral
            model.field_178723_h.field_78795_f = toRad(-30f + 30f * powerProgress);
            // The arms start at -30° pitch and ∓25° roll, the values Phase 2 reaches at
            // riseProgress 1, and end at 0° pitch and ∓10° roll.
            model.field_178723_h.field_78808_h = toRad(-25f + 15f * powerProgress);

            model.field_178724_i.field_78795_f = toRad(-30f + 30f * powerProgress);
            model.field_178724_i.field_78808_h = toRad(25f - 15f * powerProgress);

            // Legs - slightly spread stance
            model.field_178721_j.field_78808_h = toRad(-5f);
            // Leg pitch is not assigned in this phase, so it keeps the value the base setupAnim
            // left.
            model.field_178722_k.field_78808_h = toRad(5f);
        }
    }

    /**
     * Model rotations are in radians. Math.toRadians works in double and is narrowed back to
     * float.
     */
    private float toRad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
