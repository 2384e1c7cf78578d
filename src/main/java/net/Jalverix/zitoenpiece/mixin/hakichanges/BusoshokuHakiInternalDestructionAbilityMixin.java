package net.Jalverix.zitoenpiece.mixin.hakichanges;

import java.util.UUID;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyArg;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/**
 * Scales Internal Destruction's toughness and armor piercing by the user's Haki
 * sub-stat and mastery.
 *
 * Toughness piercing: a toughness piercing attribute modifier is added when the
 * ability's continuity starts and removed when it ends.
 *
 * Armor piercing: set on the damage source at the start of onHitEffect.
 *
 * Drain: ModifyArg scales the drain passed to HakiHelper.checkForHakiOveruse
 * by the sub-stat drain multiplier and the tier drain multiplier.
 */
@Mixin(value = BusoshokuHakiInternalDestructionAbility.class, remap = false)
public abstract class BusoshokuHakiInternalDestructionAbilityMixin {

    /**
     * One fixed id lets the start event and the end event remove exactly this modifier.
     */
    @Unique
    private static final UUID TOUGHNESS_PIERCE_UUID = UUID.fromString("c7d9a5f0-1234-4abc-9def-111111111111");

    // Stores the current user so drain scaling can look up their substat from the ModifyArg
    @Unique
    private LivingEntity zitoenpiece$currentUser;

    @Inject(method = "<init>", at = @At("TAIL"))
    private void zitoenpiece$onInit(AbilityCore<?> core, CallbackInfo ci) {
        ContinuousComponent cc = ((PunchAbility2Accessor) this).getContinuousComponent();

        // This runs when continuity starts. It records the user for the drain scaling, then
        // applies toughness piercing.
        cc.addStartEvent(1000, (entity, ability) -> {
            zitoenpiece$currentUser = entity;

            float scalar = HakiSubStatsHelper.getInternalDestructionPiercingScalar(entity);
            float maxToughnessPiercing = HakiMasteryHelper.getInternalDestructionMaxToughnessPiercing(entity);
            // Worked example: with a max of 0.4 and a scalar of 0.5, the modifier adds 0.2.
            float piercingPercent = maxToughnessPiercing * scalar;

            ModifiableAttributeInstance toughnessPiercing = entity.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get());
            // Entities without this attribute get no toughness piercing.
            if (toughnessPiercing != null) {
                // Remove any earlier copy first, because applying a modifier whose id is already
                // on the attribute throws.
                toughnessPiercing.func_188479_b(TOUGHNESS_PIERCE_UUID);
                AttributeModifier modifier = new AttributeModifier(
                        TOUGHNESS_PIERCE_UUID,
                        "Internal Destruction Toughness Pierce",
                        piercingPercent,
                        AttributeModifier.Operation.ADDITION
                );
                toughnessPiercing.func_233767_b_(modifier);
            }
        });

        cc.addEndEvent(1000, (entity, ability) -> {
            // Clearing the user makes the drain scaling fall back to the unscaled value.
            zitoenpiece$currentUser = null;
            ModifiableAttributeInstance toughnessPiercing = entity.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get());
            if (toughnessPiercing != null) {
                toughnessPiercing.func_188479_b(TOUGHNESS_PIERCE_UUID);
            }
        });
    }

    /**
     * Scale the drain bonus by substat and tier.
     */
    @ModifyArg(
            method = "onContinuityTick",
            at = @At(value = "INVOKE", target = "Lxyz/pixelatedw/mineminenomi/api/helpers/HakiHelper;checkForHakiOveruse(Lnet/minecraft/entity/LivingEntity;I)Z"),
            index = 1
    )
    private int zitoenpiece$scaleDrain(int originalBonus) {
        // The user is null before the first start and after the end event. In that case the stock
        // drain passes through unchanged.
        if (zitoenpiece$currentUser != null) {
            float substatDrainMult = HakiSubStatsHelper.getInternalDestructionDrainMultiplier(zitoenpiece$currentUser);
            float tierDrainMult = HakiMasteryHelper.getInternalDestructionDrainTierMultiplier(zitoenpiece$currentUser);
            // Worked example: 10 * 1.5 * 0.8 = 12. The cast truncates toward zero, and max stops a
            // negative product from becoming negative drain.
            return Math.max(0, (int) (originalBonus * substatDrainMult * tierDrainMult));
        }
        return originalBonus;
    }

    /**
     * Scale the armor piercing on each hit based on current substat.
     */
    @Inject(method = "onHitEffect", at = @At("HEAD"))
    private void zitoenpiece$onHitEffectScaledPiercing(LivingEntity entity, LivingEntity target, ModDamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // This runs at HEAD on every hit, so the piercing is set before the stock hit logic.
        // Sub-stat changes take effect during continuity.
        float scalar = HakiSubStatsHelper.getInternalDestructionPiercingScalar(entity);
        float maxArmorPiercing = HakiMasteryHelper.getInternalDestructionMaxArmorPiercing(entity);
        float piercingPercent = maxArmorPiercing * scalar;
        source.setPiercing(piercingPercent);
    }
}
