package net.Jalverix.zitoenpiece.mixin.config;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.config.GeneralConfig;

/**
 * - Max: 1,000,000 (0 = infinite capacity)
 * - Default: 300
 *
 */
@Mixin(CommonConfig.class)
public abstract class CommonConfigMixin {

    @Unique
    private static final int ZITOENPIECE_MAX = 1000000;
    @Unique
    private static final int ZITOENPIECE_DEFAULT = 300;
    /**
     * The flag is set before the attempt, so the reflective patch is tried at most once, even when
     * it throws.
     */
    @Unique
    private static boolean zitoenpiece$hasModifiedBounds = false;

    @Unique
    private static void zitoenpiece$modifyHakiExpLimitBounds() throws Exception {
        // Reading HAKI_EXP_LIMIT runs GeneralConfig's class init first, so these bounds are
        // written after the ones set there and replace its max of 1000.
        Object hakiOption = GeneralConfig.HAKI_EXP_LIMIT;

        // getDeclaredField sees only fields declared on that exact class, so each field is looked
        // up on the superclass that declares it; a different hierarchy depth makes the lookup
        // throw.
        Class<?> minMaxOptionClass = hakiOption.getClass().getSuperclass();
        Class<?> configOptionClass = minMaxOptionClass.getSuperclass();

        Field minField = minMaxOptionClass.getDeclaredField("min");
        minField.setAccessible(true);
        // The minimum is lowered to 0 so that 0, which means infinite capacity below, is accepted
        // as a value.
        minField.set(hakiOption, 0);

        Field maxField = minMaxOptionClass.getDeclaredField("max");
        maxField.setAccessible(true);
        maxField.set(hakiOption, ZITOENPIECE_MAX);

        Field defaultValueField = configOptionClass.getDeclaredField("defaultValue");
        defaultValueField.setAccessible(true);
        defaultValueField.set(hakiOption, ZITOENPIECE_DEFAULT);
    }

    /**
     * Intercepts getHakiExpLimit() to return the config value.
     * A configured value of 0 is translated to 1073741823 so the
     * universal pool acts as infinite capacity without touching any other caller.
     */
    @Inject(method = "getHakiExpLimit", at = @At("HEAD"), cancellable = true, remap = false)
    private void zitoenpiece$overrideHakiExpLimit(CallbackInfoReturnable<Integer> cir) {
        if (!zitoenpiece$hasModifiedBounds) {
            zitoenpiece$hasModifiedBounds = true;
            try {
                zitoenpiece$modifyHakiExpLimitBounds();
                System.out.println("[JalverixPiece] Modified HAKI_EXP_LIMIT: Default=" + ZITOENPIECE_DEFAULT + ", Max=" + ZITOENPIECE_MAX + " (0 = infinite)");
            } catch (Exception e) {
                System.err.println("[JalverixPiece] Failed to modify HAKI_EXP_LIMIT bounds: " + e.getMessage());
            }
        }

        int value;
        try {
            value = GeneralConfig.HAKI_EXP_LIMIT.get();
        } catch (Exception e) {
            // If the option cannot be read, the limit behaves as the 300 default rather than
            // failing the caller.
            value = ZITOENPIECE_DEFAULT;
        }

        // 0 = infinite capacity; return the effective ceiling instead of the raw 0.
        if (value <= 0) {
            // 1073741823 is 2^30 - 1, so two such limits summed still fit in an int (2147483646).
            cir.setReturnValue(1073741823);
            return;
        }

        // Safety net: clamp to max in case the config was set before our bounds patch ran.
        value = Math.min(ZITOENPIECE_MAX, value);
        // Example: a stored 5,000,000 returns 1,000,000, while 300 returns 300 unchanged.
        cir.setReturnValue(value);
    }
}
