/*
 * Forward dodge animation sharing the DodgePoses.FORWARD instance; class initialization replaces
 * its head, body, arm and leg angles, body and head offsets, and head and body timing, while arm
 * and leg timing, leanX and the world offsets stay as DodgePoses built them.
 */
package net.Jalverix.zitoenpiece.animations.dodge;

import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;

import xyz.pixelatedw.mineminenomi.api.animations.Animation;
import xyz.pixelatedw.mineminenomi.api.animations.AnimationId;

/**
 * Lunge forward dive.
 */
public class DodgeForwardAnimation extends Animation<LivingEntity, BipedModel> {

    public static final DodgePose POSE = DodgePoses.FORWARD;

    public DodgeForwardAnimation(AnimationId<DodgeForwardAnimation> id) {
        super(id);
        setAnimationAngles((entity, model, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch) -> {
        });
    }

    static {
        POSE.headX = DodgePose.rad(28); POSE.headZ = DodgePose.rad(-6); POSE.bodyX = DodgePose.rad(35); POSE.bodyZ = DodgePose.rad(0);
        POSE.bodyPosY = 3.0F; POSE.bodyPosZ = -1.5F; POSE.headPosY = 1.0F;
        POSE.rightArmX = DodgePose.rad(-110); POSE.rightArmY = DodgePose.rad(-25); POSE.rightArmZ = DodgePose.rad(35);
        POSE.leftArmX = DodgePose.rad(-110); POSE.leftArmY = DodgePose.rad(25); POSE.leftArmZ = DodgePose.rad(-35);
        // Both legs at -30°, replacing -52° and -18°, so the legs end symmetric.
        POSE.rightLegX = DodgePose.rad(-30); POSE.leftLegX = DodgePose.rad(-30);
        POSE.rightLegY = DodgePose.rad(-5); POSE.leftLegY = DodgePose.rad(5);
        // Fast launch, smooth follow through
        POSE.bodySnapAt = 0.08F; POSE.bodySettleAt = 0.7F;
        POSE.headSnapAt = 0.06F; POSE.headSettleAt = 0.6F;
        POSE.anticipation = 0.18F; POSE.overshoot = 0.08F;
    }
}
