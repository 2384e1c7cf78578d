/*
 * Adds two per-instance flags to ModDamageSource by implementing IExtendedDamageSource; the Future
 * Sight and Flames of Regeneration mixins read them to let a hit pass those abilities.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import net.Jalverix.zitoenpiece.api.IExtendedDamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

@Mixin(value = ModDamageSource.class, remap = false)
public class ModDamageSourceMixin implements IExtendedDamageSource {

    /**
     * Both flags start false and the setters only turn them on; nothing here turns them off, so a
     * marked source instance stays marked.
     */
    @Unique
    private boolean zitoenpiece$bypassFutureSight = false;

    @Unique
    private boolean zitoenpiece$bypassPhoenix = false;

    @Override
    public void zitoenpiece$setBypassFutureSight() {
        this.zitoenpiece$bypassFutureSight = true;
    }

    @Override
    public boolean zitoenpiece$isBypassFutureSight() {
        return this.zitoenpiece$bypassFutureSight;
    }

    @Override
    public void zitoenpiece$setBypassPhoenix() {
        this.zitoenpiece$bypassPhoenix = true;
    }

    @Override
    public boolean zitoenpiece$isBypassPhoenix() {
        return this.zitoenpiece$bypassPhoenix;
    }
}
