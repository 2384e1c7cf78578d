package net.Jalverix.zitoenpiece.mixin;

import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Makes FactionHelper.getFactionIcon() return the civilian icon (zitoenpiece:textures/misc/civilian.png)
 * for any entity whose isCivilian flag is true but who has no regular faction icon.
 *
 * The civilian icon is only returned when no regular faction icon was found, ensuring
 * faction icons always take priority.
 */
@Mixin(value = FactionHelper.class, remap = false)
public class FactionIconCivilianMixin {

    /**
     * Runs after the original method, so any non-null icon it found is kept. Null props or
     * non-civilians keep a null result.
     */
    @Inject(
        method = "getFactionIcon",
        at = @At("RETURN"),
        cancellable = true
    )
    private static void zitoenpiece$civilianIcon(IEntityStats props, CallbackInfoReturnable<ResourceLocation> cir) {
        // Only substitute when no regular faction icon was found
        if (cir.getReturnValue() == null && props != null && props.isCivilian()) {
            // A new ResourceLocation is built on each call that substitutes.
            cir.setReturnValue(new ResourceLocation("zitoenpiece", "textures/misc/civilian.png"));
        }
    }
}
