/*
 * Left sway animation sharing the DodgePoses.LEFT instance; its static block replaces that pose's
 * angles, offsets, anticipation and overshoot once the class is initialized, keeping the lean,
 * world offset and per-part timing from DodgePoses. RIGHT comes from a separate buildLeft call, so
 * these edits do not reach it.
 */
package net.Jalverix.zitoenpiece.animations.dodge;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * Sway to the left.
 */
public class DodgeLeftAnimation extends Animation<LivingEntity, BipedModel> {

    public static final DodgePose POSE = DodgePoses.LEFT;

    public DodgeLeftAnimation(AnimationId<DodgeLeftAnimation> id) {
        super(id);
        setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
        });
    }

    static {
        // Adds a 20° head yaw, which DodgePoses left at zero, and deepens headZ from -10° to -15°.
        POSE.headX = DodgePose.rad(8); POSE.headY = DodgePose.rad(20); POSE.headZ = DodgePose.rad(-15);
        POSE.bodyY = DodgePose.rad(-22); POSE.bodyZ = DodgePose.rad(-10); POSE.bodyX = DodgePose.rad(6);
        POSE.bodyPosX = 2.2F; POSE.bodyPosY = 0.5F; POSE.headPosX = 0.4F;
        POSE.rightArmX = DodgePose.rad(-45); POSE.rightArmY = DodgePose.rad(-30); POSE.rightArmZ = DodgePose.rad(45);
        POSE.leftArmX = DodgePose.rad(20); POSE.leftArmY = DodgePose.rad(15); POSE.leftArmZ = DodgePose.rad(-25);
        POSE.rightLegX = DodgePose.rad(-8); POSE.rightLegZ = DodgePose.rad(8);
        POSE.leftLegX = DodgePose.rad(-20); POSE.leftLegY = DodgePose.rad(15); POSE.leftLegZ = DodgePose.rad(-12);
        POSE.anticipation = 0.15F; POSE.overshoot = 0.12F;
    }
}
