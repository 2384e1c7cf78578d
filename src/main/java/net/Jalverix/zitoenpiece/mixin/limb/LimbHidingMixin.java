package net.Jalverix.zitoenpiece.mixin.limb;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.client.renderer.entity.model.PlayerModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.util.LazyOptional;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin to hide the vanilla left arm on player models when the left arm is missing
 * or replaced by a non-vanilla arm type.
 * This mixin targets the BipedModel setupAnim method to modify visibility.
 */
@Mixin(BipedModel.class)
public class LimbHidingMixin {
    
    /**
     * Runs at the end of setupAnim, so nothing later in that method overwrites the visibility flag
     * set here.
     */
    @Inject(
        method = "setupAnim(Lnet/minecraft/entity/LivingEntity;FFFFF)V",
        at = @At("TAIL")
    )
    private void hideLeftArmIfMissing(LivingEntity entity, float limbSwing, float limbSwingAmount,
                                      float ageInTicks, float netHeadYaw, float headPitch, CallbackInfo ci) {
        // Only apply to players
        if (!(entity instanceof PlayerEntity)) {
            return;
        }
        
        // Players without the limb capability are left untouched, because ifPresent skips the
        // lambda.
        LazyOptional<ILimbCapability> cap = entity.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY);
        cap.ifPresent(limbData -> {
            // The cast through Object is needed because this class is not a BipedModel at compile
            // time.
            BipedModel<?> model = (BipedModel<?>)(Object)this;
            ArmType armType = limbData.getArmRestorationType();

            // Hide vanilla arm when the left arm is missing or the chosen type is neither vanilla nor missing
            if (!limbData.hasLeftArm() || armType != ArmType.VANILLA && armType != ArmType.MISSING) {
                // && binds tighter than ||, so an arm that is present with type VANILLA or MISSING
                // keeps the vanilla part shown. A PlayerModel also has a second part, which is
                // hidden along with it.
                model.field_178724_i.field_78806_j = false;
                if (model instanceof PlayerModel) {
                    ((PlayerModel<?>)model).field_178734_a.field_78806_j = false;
                }
            }
        });
    }
}
