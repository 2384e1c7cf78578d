/*
 * During a dodge, moves and leans the whole rendered entity at the end of setupRotations, after
 * the renderer's own rotations are on the stack. The entity's dodge state picks a pose from the
 * registry by direction. One factor, taken from the pose's body snap and settle points with its
 * anticipation and overshoot, scales the world offset and both lean values alike. This keeps the
 * whole-body motion in step with the body group of the per-part pose.
 */
package net.Jalverix.zitoenpiece.mixin.animations;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.animations.DodgeAnimationState;
import net.Jalverix.zitoenpiece.animations.dodge.DodgePose;
import net.Jalverix.zitoenpiece.animations.dodge.DodgePoses;
import net.minecraft.client.renderer.entity.LivingRenderer;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.math.vector.Vector3f;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Offsets and leans the whole rendered entity during a dodge by injecting into
 * LivingRenderer.setupRotations, which receives the MatrixStack before the
 * model is rendered.
 *
 * Works together with PlayerDodgeRendererMixin, which handles the per-part
 * rotations in setupAnim.
 *
 * Uses the pose registry via DodgePoses.
 */
@Mixin(LivingRenderer.class)
public class DodgeBodyLeanMixin {

    @Inject(
            method = "setupRotations",
            at = @At("TAIL")
    )
    private void zitoenpiece$dodgeLean(LivingEntity entity, MatrixStack matrixStack,
                                       float ageInTicks, float rotationYaw,
                                       float partialTicks, CallbackInfo ci) {
        if (entity == null) return;

        DodgeAnimationState.DodgeState state = DodgeAnimationState.getDodgeState(entity);
        // A null state means this entity is not dodging, so the stack is left untouched.
        if (state == null) return;

        DodgePose pose = poseFor(state.direction);
        if (pose == null) return;

        // World offset and lean follow the body timing of the pose.
        float progress = state.getInterpolatedProgress(partialTicks);
        // The body timing is used, not the head, arms or legs timing, so the world offset moves
        // together with the body rotation that PlayerDodgeRendererMixin adds.
        float factor = state.getPartFactor(progress,
                pose.bodySnapAt, pose.bodySettleAt,
                pose.anticipation, pose.overshoot);

        // At a factor of zero every offset and lean would be zero, so nothing is pushed onto the
        // stack.
        if (factor == 0.0f) return;

        matrixStack.func_227861_a_(
                pose.worldOffsetX * factor,
                pose.worldOffsetY * factor,
                pose.worldOffsetZ * factor
        );

        // Each lean axis is applied only when the pose sets a nonzero value for it, and it is
        // scaled by the same factor as the offset.
        if (pose.leanZ != 0.0f) {
            Vector3f zAxis = Vector3f.field_229183_f_;
            matrixStack.func_227863_a_(zAxis.func_229187_a_(pose.leanZ * factor));
        }
        if (pose.leanX != 0.0f) {
            Vector3f xAxis = Vector3f.field_229179_b_;
            matrixStack.func_227863_a_(xAxis.func_229187_a_(pose.leanX * factor));
        }
    }

    /**
     * Must map directions exactly as PlayerDodgeRendererMixin.poseFor does, or the lean and the
     * per-part pose would come from different poses. Any other direction gives null, and the
     * caller then skips the dodge.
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
}
