/*
 * Generates a getter for PunchAbility2's continuousComponent field, so code can cast a
 * PunchAbility2 to this interface and read the component without reflection.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

@Mixin(value = PunchAbility2.class, remap = false)
public interface PunchAbility2Accessor {
    @Accessor("continuousComponent")
    ContinuousComponent getContinuousComponent();
}
