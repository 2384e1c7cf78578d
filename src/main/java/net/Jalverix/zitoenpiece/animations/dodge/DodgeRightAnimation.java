/*
 * Right sway animation sharing the DodgePoses.RIGHT instance; class initialization overwrites the
 * mirrored values DodgePoses produced with its own angles and offsets, e.g. bodyPosX goes from -1
 * to -2.2 model units and bodyY from 14° to 22°.
 */
package net.Jalverix.zitoenpiece.animations.dodge;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * Sway to the right.
 */
public class DodgeRightAnimation extends Animation<LivingEntity, BipedModel> {

    public static final DodgePose POSE = DodgePoses.RIGHT;

    public DodgeRightAnimation(AnimationId<DodgeRightAnimation> id) {
        super(id);
        setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
        });
    }

    static {
        // headY of -20° mirrors the left class's 20°; buildRight never negates headY, so the sign
        // is set here.
        POSE.headX = DodgePose.rad(8); POSE.headY = DodgePose.rad(-20); POSE.headZ = DodgePose.rad(15);
        POSE.bodyY = DodgePose.rad(22); POSE.bodyZ = DodgePose.rad(10); POSE.bodyX = DodgePose.rad(6);
        POSE.bodyPosX = -2.2F; POSE.bodyPosY = 0.5F; POSE.headPosX = -0.4F;
        POSE.leftArmX = DodgePose.rad(-45); POSE.leftArmY = DodgePose.rad(30); POSE.leftArmZ = DodgePose.rad(-45);
        POSE.rightArmX = DodgePose.rad(20); POSE.rightArmY = DodgePose.rad(-15); POSE.rightArmZ = DodgePose.rad(25);
        POSE.leftLegX = DodgePose.rad(-8); POSE.leftLegZ = DodgePose.rad(-8);
        POSE.rightLegX = DodgePose.rad(-20); POSE.rightLegY = DodgePose.rad(-15); POSE.rightLegZ = DodgePose.rad(12);
        // Timing fields are not set, so the values carried over from buildLeft stay, e.g.
        // headSnapAt 0.04.
        POSE.anticipation = 0.15F; POSE.overshoot = 0.12F;
    }
}
