/*
 * Lets other code read the static ability core of a class named only by string.
 */
package net.Jalverix.zitoenpiece.mixin.compat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Exposes ImmortalityAbility.INSTANCE.
 */
@Pseudo
@Mixin(targets = "net.MagicalBlitz.revamp.abilities.abyss.ImmortalityAbility", remap = false)
public interface YokaiImmortalityAccessor {
    /**
     * Mixin generates a body that reads the static field; the thrown AssertionError is not reached
     * once applied.
     */
    @Accessor("INSTANCE")
    static AbilityCore<?> getINSTANCE() { throw new AssertionError(); }
}
