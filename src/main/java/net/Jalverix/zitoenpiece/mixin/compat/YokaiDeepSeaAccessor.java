/*
 * Reads the target ability's static core through an interface bound to a class named only by
 * string.
 */
package net.Jalverix.zitoenpiece.mixin.compat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Exposes DeepSeaPassiveBonusesAbility.INSTANCE.
 */
@Pseudo
@Mixin(targets = "net.MagicalBlitz.revamp.abilities.abyss.DeepSeaPassiveBonusesAbility", remap = false)
public interface YokaiDeepSeaAccessor {
    /**
     * Mixin generates the real body that reads the static field, so the AssertionError is not
     * reached once applied.
     */
    @Accessor("INSTANCE")
    static AbilityCore<?> getINSTANCE() { throw new AssertionError(); }
}
