/*
 * Replaces the unconscious effect's disabled-ability rule with one that blocks every ability
 * except those whose core KnockdownAbilityAccess allows.
 */
package net.Jalverix.zitoenpiece.mixin.effects;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownAbilityAccess;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.effects.UnconsciousEffect;

@Mixin(value = UnconsciousEffect.class, remap = false)
public class UnconsciousEffectMixin {

    @Inject(method = "getDisabledAbilities", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$allowKnockdownAbilities(CallbackInfoReturnable<Predicate<IAbility>> cir) {
        // The predicate returns true for abilities to disable: a null ability is disabled, and a
        // non-null one is disabled unless its core is allowed.
        cir.setReturnValue(ability -> ability == null
                || !KnockdownAbilityAccess.isAllowedCore(ability.getCore()));
    }
}
