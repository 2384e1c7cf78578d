package net.Jalverix.zitoenpiece.mixin.config;

import java.lang.reflect.Field;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.config.GeneralConfig;
import xyz.pixelatedw.mineminenomi.config.options.IntegerOption;

/**
 * Modifies the HAKI_EXP_LIMIT config option max, default and description at class load time.
 *
 * JalverixPiece Change: Universal Haki Pool - Config Bounds Override
 */
@Mixin(value = GeneralConfig.class, remap = false)
public abstract class GeneralConfigMixin {

    /**
     * At TAIL of <clinit> HAKI_EXP_LIMIT has already been assigned; at HEAD it would still be
     * null.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void zitoenpiece$modifyHakiLimitOnClassLoad(CallbackInfo ci) {
        try {
            IntegerOption hakiOption = GeneralConfig.HAKI_EXP_LIMIT;

            // Use reflection to access protected fields from ConfigOption and its parents
            Class<?> minMaxOptionClass = hakiOption.getClass().getSuperclass(); // MinMaxOption
            // getDeclaredField sees only fields declared on that exact class, so max is looked up
            // on the parent and defaultValue one level higher.
            Class<?> configOptionClass = minMaxOptionClass.getSuperclass(); // ConfigOption

            // Set max to 1000
            Field maxField = minMaxOptionClass.getDeclaredField("max");
            maxField.setAccessible(true);
            maxField.set(hakiOption, 1000);

            // Set default to 300
            Field defaultValueField = configOptionClass.getDeclaredField("defaultValue");
            defaultValueField.setAccessible(true);
            defaultValueField.set(hakiOption, 300);

            // Update the description to match the new behavior
            Field descField = configOptionClass.getDeclaredField("defaultDescription");
            descField.setAccessible(true);
            descField.set(hakiOption, "[JalverixPiece] Sets the UNIVERSAL HAKI POOL shared across all 9 substats.\n" +
                    "All Armament, Observation, and Conqueror's substats share this single pool.\n" +
                    "Default: 300, Min: 0, Max: 1000");

            System.out.println("[JalverixPiece] Modified HAKI_EXP_LIMIT at class load: Default=300, Max=1000");
        } catch (Exception e) {
            // Catching here keeps an exception from failing GeneralConfig's class initialization;
            // any field set before the failure stays changed.
            System.err.println("[JalverixPiece] Failed to modify HAKI_EXP_LIMIT: " + e.getMessage());
            e.printStackTrace();
        }
    }
}
