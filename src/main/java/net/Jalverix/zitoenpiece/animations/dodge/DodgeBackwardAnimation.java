/*
 * Backward dodge animation whose pose is the shared DodgePoses.BACKWARD instance; its static block
 * overwrites head, body, limb and snap timing fields that DodgePoses built, leaving leanX, world
 * offsets, headFollowsLook and settle times untouched.
 */
package net.Jalverix.zitoenpiece.animations.dodge;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * Step backward dodge.
 */
public class DodgeBackwardAnimation extends Animation<LivingEntity, BipedModel> {

    /**
     * Same object as DodgePoses.BACKWARD, so the edits below change it for every reader once this
     * class is initialized.
     */
    public static final DodgePose POSE = DodgePoses.BACKWARD;

    public DodgeBackwardAnimation(AnimationId<DodgeBackwardAnimation> id) {
        super(id);
        setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
        });
    }

    static {
        // Backward lean pose
        POSE.headX = DodgePose.rad(-30); POSE.bodyX = DodgePose.rad(-25); POSE.bodyPosZ = 2.2F; POSE.bodyPosY = 0.8F; POSE.headPosZ = 1.0F;
        POSE.rightArmX = DodgePose.rad(-65); POSE.rightArmY = DodgePose.rad(-20); POSE.rightArmZ = DodgePose.rad(25);
        POSE.leftArmX = DodgePose.rad(-65); POSE.leftArmY = DodgePose.rad(20); POSE.leftArmZ = DodgePose.rad(-25);
        POSE.rightLegX = DodgePose.rad(15); POSE.rightLegZ = DodgePose.rad(0);
        POSE.leftLegX = DodgePose.rad(-8); POSE.leftLegY = DodgePose.rad(2); POSE.leftLegZ = DodgePose.rad(0);
        POSE.anticipation = 0.20F; POSE.overshoot = 0.08F;
        // Head now starts at 0.10 of the curve, after the body at 0.06, so the body leads.
        POSE.headSnapAt = 0.10F; POSE.bodySnapAt = 0.06F;
    }
}
