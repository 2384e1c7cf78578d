package net.Jalverix.zitoenpiece.mixin.animations;

import net.Jalverix.zitoenpiece.animations.ClashAnimationState;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3d;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to apply clash animation poses to player models
 * The right arm is pitched toward the clash anchor point.
 */
@Mixin(BipedModel.class)
public class PlayerClashRendererMixin<T extends LivingEntity> {

    // Tunable constants
    private static final float ARM_LENGTH = 0.625f;           // Arm reach length
    /**
     * With a weapon the reach is 0.625 + 0.75 = 1.375.
     */
    private static final float WEAPON_LENGTH = 0.75f;         // Additional weapon length

    /**
     * This runs at the TAIL of setupAnim. The arm values below replace the base pose, while the
     * head and leg values are added to it.
     */
    @Inject(method = "setupAnim(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void onSetupAnimClash(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity == null) return;

        ClashAnimationState.ClashState state = ClashAnimationState.getClashState(entity);
        // With no clash state the base pose is left as it is.
        if (state == null) return;

        // Debug: Log the active clash once every 20 ticks
        if (entity.field_70173_aa % 20 == 0) {
            System.out.println("[CLASH MIXIN] Applying animation to " + entity.func_200200_C_().getString() +
                    " - weapon: " + state.isHoldingWeapon);
        }

        // The mixin class is not a BipedModel at compile time, so the cast goes through Object.
        BipedModel<?> model = (BipedModel<?>) (Object) this;

        // Get animation factor
        float factor = state.getAnimationFactor(entity.field_70173_aa);

        // Calculate shoulder position
        double shoulderY = entity.func_226278_cu_() + entity.func_70047_e() * 0.85;
        // Shoulder height is 0.85 of func_70047_e() above func_226278_cu_(). For example, 1.62
        // puts it 1.377 higher.
        Vector3d shoulderPos = new Vector3d(entity.func_226277_ct_(), shoulderY, entity.func_226281_cx_());

        // Calculate direction to anchor
        Vector3d toAnchor = state.anchorPoint.func_178788_d(shoulderPos);
        double distToAnchor = toAnchor.func_72433_c();
        // This is the X/Z length only, so atan2(-dy, horizontalDist) below gives the elevation
        // angle. An anchor 1 above and 1 across gives -π/4.
        double horizontalDist = Math.sqrt(toAnchor.field_72450_a * toAnchor.field_72450_a + toAnchor.field_72449_c * toAnchor.field_72449_c);

        // Calculate pitch toward anchor relative to the horizontal
        float pitchToAnchor = (float) Math.atan2(-toAnchor.field_72448_b, horizontalDist);

        // Calculate how far the anchor is relative to arm reach
        float reachLength = state.isHoldingWeapon ? (ARM_LENGTH + WEAPON_LENGTH) : ARM_LENGTH;
        // This is capped at 1, so any anchor beyond reach counts as 1. An anchor 0.6875 away with
        // a weapon gives 0.5.
        float distanceFactor = (float) Math.min(1.0, distToAnchor / reachLength);

        if (state.isHoldingWeapon) {
            // Both poses set the same arm and head values and differ only in their leg angles.
            applyWeaponClashPose(model, factor, pitchToAnchor, distanceFactor);
        } else {
            applyFistClashPose(model, factor, pitchToAnchor, distanceFactor);
        }
    }

    private void applyWeaponClashPose(BipedModel<?> model, float factor, float pitchToAnchor, float distanceFactor) {
        float baseArmPitch = toRad(-90.0f);
        // Raise the arm to horizontal, then tilt it toward the anchor
        float finalPitch = baseArmPitch + pitchToAnchor;

        // Right arm positioning
        model.field_178723_h.field_78795_f = finalPitch * factor;
        // The right arm is assigned, not added, so at factor 0 its pitch and yaw are 0 rather than
        // the walking swing.
        model.field_178723_h.field_78796_g = toRad(-5.0f) * factor;  // Slight outward
        // Roll is zeroed regardless of factor, discarding any roll the base pose had.
        model.field_178723_h.field_78808_h = toRad(0.0f);            // NO roll

        // Left arm positioning
        model.field_178724_i.field_78795_f = toRad(50.0f) * factor;
        model.field_178724_i.field_78796_g = toRad(0.0f);
        model.field_178724_i.field_78808_h = toRad(20.0f) * factor;

        // Head follows the pitch (subtle)
        model.field_78116_c.field_78795_f += (pitchToAnchor * 0.5f) * factor;
        // The head adds half the anchor angle on top of the look pitch setupAnim already set.
        model.field_178720_f.field_78795_f += (pitchToAnchor * 0.5f) * factor;

        // Legs - stable stance
        model.field_178721_j.field_78795_f += toRad(-20.0f) * factor;
        // The legs add to the walking swing rather than replacing it.
        model.field_178722_k.field_78795_f += toRad(25.0f) * factor;

        model.field_178721_j.field_78808_h += toRad(-5.0f) * factor;
        model.field_178722_k.field_78808_h += toRad(5.0f) * factor;
    }

    private void applyFistClashPose(BipedModel<?> model, float factor, float pitchToAnchor, float distanceFactor) {
        float baseArmPitch = toRad(-90.0f);
        // Raise the arm to horizontal, then tilt it toward the anchor
        float finalPitch = baseArmPitch + pitchToAnchor;

        // Right arm positioning
        model.field_178723_h.field_78795_f = finalPitch * factor;
        model.field_178723_h.field_78796_g = toRad(-5.0f) * factor;  // Slight outward
        model.field_178723_h.field_78808_h = toRad(0.0f);            // NO roll

        // Left arm positioning
        model.field_178724_i.field_78795_f = toRad(50.0f) * factor;
        model.field_178724_i.field_78796_g = toRad(0.0f);
        model.field_178724_i.field_78808_h = toRad(20.0f) * factor;

        // Head follows the pitch
        model.field_78116_c.field_78795_f += (pitchToAnchor * 0.5f) * factor;
        model.field_178720_f.field_78795_f += (pitchToAnchor * 0.5f) * factor;

        // Legs - wider power stance
        model.field_178721_j.field_78795_f += toRad(-25.0f) * factor;
        model.field_178722_k.field_78795_f += toRad(30.0f) * factor;

        model.field_178721_j.field_78808_h += toRad(-8.0f) * factor;
        model.field_178722_k.field_78808_h += toRad(8.0f) * factor;
    }

    private float toRad(float degrees) {
        return (float) Math.toRadians(degrees);
    }
}
