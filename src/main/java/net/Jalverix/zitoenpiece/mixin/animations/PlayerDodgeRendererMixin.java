/*
 * Layers a dodge pose over the model's normal pose at the end of setupAnim, one part group at a
 * time. The entity's dodge state picks a registry pose by direction. Its progress is interpolated
 * with the client's current partial tick and turned into four factors: head, body, arms and legs.
 * Each factor comes from that group's own snap and settle points plus the pose's shared
 * anticipation and overshoot. applyPose then adds each group's scaled rotations, slides every part
 * by the scaled body offset, and finally shifts the head and hat by the scaled head offset.
 */
package net.Jalverix.zitoenpiece.mixin.animations;

import net.Jalverix.zitoenpiece.animations.DodgeAnimationState;
import net.Jalverix.zitoenpiece.animations.dodge.DodgePose;
import net.Jalverix.zitoenpiece.animations.dodge.DodgePoses;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies per-body-part rotations to the player model during dodges, giving
 * head, body, arms and legs their own timing, anticipation and overshoot.
 * This file just drives the math — all numbers live in the pose registry.
 */
@Mixin(BipedModel.class)
public class PlayerDodgeRendererMixin<T extends LivingEntity> {

    @Inject(method = "setupAnim(Lnet/minecraft/entity/LivingEntity;FFFFF)V", at = @At("TAIL"))
    private void onSetupAnim(T entity, float limbSwing, float limbSwingAmount,
                             float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        if (entity == null) return;

        DodgeAnimationState.DodgeState state = DodgeAnimationState.getDodgeState(entity);
        // A null state means no dodge is running for this entity, so the model keeps the pose it
        // already has.
        if (state == null) return;

        DodgePose pose = poseFor(state.direction);
        if (pose == null) return;

        BipedModel<?> model = (BipedModel<?>) (Object) this;

        // setupAnim is not passed a partial tick, so the client's current one is read to smooth
        // progress between ticks. DodgeBodyLeanMixin instead uses the partial tick passed into
        // setupRotations.
        float partialTicks = Minecraft.func_71410_x().func_184121_ak();
        float progress = state.getInterpolatedProgress(partialTicks);

        // Each group has its own window, so the head can reach its pose earlier or later than the
        // legs. The body factor uses the same snap and settle points as the whole-body lean in
        // DodgeBodyLeanMixin.
        float headF  = state.getPartFactor(progress, pose.headSnapAt,  pose.headSettleAt,  pose.anticipation, pose.overshoot);
        float bodyF  = state.getPartFactor(progress, pose.bodySnapAt,  pose.bodySettleAt,  pose.anticipation, pose.overshoot);
        float armsF  = state.getPartFactor(progress, pose.armsSnapAt,  pose.armsSettleAt,  pose.anticipation, pose.overshoot);
        float legsF  = state.getPartFactor(progress, pose.legsSnapAt,  pose.legsSettleAt,  pose.anticipation, pose.overshoot);

        applyPose(model, pose, headF, bodyF, armsF, legsF);
    }

    /**
     * Must stay identical to DodgeBodyLeanMixin.poseFor so the model and the world lean use the
     * same pose. Unmapped directions give null and no dodge pose is applied.
     */
    private DodgePose poseFor(DodgeAnimationState.DodgeDirection dir) {
        switch (dir) {
            case LEFT:     return DodgePoses.LEFT;
            case RIGHT:    return DodgePoses.RIGHT;
            case FORWARD:  return DodgePoses.FORWARD;
            case BACKWARD: return DodgePoses.BACKWARD;
            default:       return null;
        }
    }

    /**
     * Every value is added with += rather than assigned, so the dodge sits on top of whatever pose
     * setupAnim left. A group whose factor is 0 is left exactly as it was.
     */
    private void applyPose(BipedModel<?> model, DodgePose p,
                           float headF, float bodyF, float armsF, float legsF) {

        // --- Rotations (per part) ---
        model.field_78116_c.field_78795_f += p.headX * headF;
        model.field_78116_c.field_78796_g += p.headY * headF;
        model.field_78116_c.field_78808_h += p.headZ * headF;

        // The hat gets the same rotation as the head so the two stay aligned.
        model.field_178720_f.field_78795_f += p.headX * headF;
        model.field_178720_f.field_78796_g += p.headY * headF;
        model.field_178720_f.field_78808_h += p.headZ * headF;

        model.field_78115_e.field_78795_f += p.bodyX * bodyF;
        model.field_78115_e.field_78796_g += p.bodyY * bodyF;
        model.field_78115_e.field_78808_h += p.bodyZ * bodyF;

        model.field_178723_h.field_78795_f += p.rightArmX * armsF;
        model.field_178723_h.field_78796_g += p.rightArmY * armsF;
        model.field_178723_h.field_78808_h += p.rightArmZ * armsF;

        model.field_178724_i.field_78795_f += p.leftArmX * armsF;
        model.field_178724_i.field_78796_g += p.leftArmY * armsF;
        model.field_178724_i.field_78808_h += p.leftArmZ * armsF;

        model.field_178721_j.field_78795_f += p.rightLegX * legsF;
        model.field_178721_j.field_78796_g += p.rightLegY * legsF;
        model.field_178721_j.field_78808_h += p.rightLegZ * legsF;

        model.field_178722_k.field_78795_f += p.leftLegX * legsF;
        model.field_178722_k.field_78796_g += p.leftLegY * legsF;
        model.field_178722_k.field_78808_h += p.leftLegZ * legsF;

        // --- Body position. Shifts all parts together by the same offset so
        // the arms/legs stay attached to the body as the whole body slides. ---
        float dx = p.bodyPosX * bodyF;
        float dy = p.bodyPosY * bodyF;
        float dz = p.bodyPosZ * bodyF;
        // Head and hat get this body offset and then the head offset below, so their shifts add
        // up. For example, bodyPosY 2 at bodyF 0.5 plus headPosY 1 at headF 1 moves the head by 2
        // in total. Because each field only receives additions, the order of these steps does not
        // change the result.
        translateAllParts(model, dx, dy, dz);

        // --- Independent head position. Offsets the head (+hat) relative to
        // the body. ---
        float dxHead = p.headPosX * headF;
        float dyHead = p.headPosY * headF;
        float dzHead = p.headPosZ * headF;
        // This is added on top of the body slide that translateAllParts already gave the head and
        // hat.
        model.field_78116_c.field_78800_c += dxHead;
        model.field_78116_c.field_78797_d += dyHead;
        model.field_78116_c.field_78798_e += dzHead;
        model.field_178720_f.field_78800_c += dxHead;
        model.field_178720_f.field_78797_d += dyHead;
        model.field_178720_f.field_78798_e += dzHead;
    }

    /**
     * Translates every biped part by the same offset. Used for the whole-body
     * slide so all parts stay attached to each other while moving together.
     */
    private void translateAllParts(BipedModel<?> model, float dx, float dy, float dz) {
        // An all-zero offset skips the 21 additions (seven parts on three axes). This happens when
        // the pose has no body position or when bodyF is 0.
        if (dx == 0f && dy == 0f && dz == 0f) return;
        model.field_78115_e.field_78800_c += dx; model.field_78115_e.field_78797_d += dy; model.field_78115_e.field_78798_e += dz;
        model.field_78116_c.field_78800_c += dx; model.field_78116_c.field_78797_d += dy; model.field_78116_c.field_78798_e += dz;
        model.field_178720_f.field_78800_c += dx; model.field_178720_f.field_78797_d += dy; model.field_178720_f.field_78798_e += dz;
        model.field_178723_h.field_78800_c += dx; model.field_178723_h.field_78797_d += dy; model.field_178723_h.field_78798_e += dz;
        model.field_178724_i.field_78800_c += dx; model.field_178724_i.field_78797_d += dy; model.field_178724_i.field_78798_e += dz;
        model.field_178721_j.field_78800_c += dx; model.field_178721_j.field_78797_d += dy; model.field_178721_j.field_78798_e += dz;
        model.field_178722_k.field_78800_c += dx; model.field_178722_k.field_78797_d += dy; model.field_178722_k.field_78798_e += dz;
    }
}
