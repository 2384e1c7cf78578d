package net.Jalverix.zitoenpiece.mixin.profession;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Mixin to override the category of Doctor abilities.
 * This ensures that doping and first_aid use the profession category
 * regardless of what is defined in the ability's constructor.
 */
@Mixin(value = AbilityCore.class, remap = false)
public class AbilityCoreMixin {
    
    // List of ability registry names that should use PROFESSION category
    private static final Set<String> ZITOENPIECE$DOCTOR_ABILITIES = new HashSet<>(Arrays.asList(
        "doping",
        "first_aid"
    ));
    
    /**
     * Only the listed abilities get a replaced category. All others fall through to the original
     * getCategory.
     */
    @Inject(method = "getCategory", at = @At("HEAD"), cancellable = true)
    private void zitoenpiece$overrideCategoryForDoctor(CallbackInfoReturnable<AbilityCategory> cir) {
        // Early return if profession system is disabled
        if (!JalverixPieceConfig.isProfessionSystemEnabled()) {
            return;
        }
        
        // Early return if doctor profession is disabled
        if (!JalverixPieceConfig.isProfessionEnabled("doctor")) {
            // Both config checks run on every call, so the reported category follows the current
            // config values.
            return;
        }
        
        // Get the ability instance from the mixin
        AbilityCore<?> self = (AbilityCore<?>) (Object) this;
        if (self.getRegistryName() == null) {
            return;
        }
        
        // Get the registry name path (e.g., "doping", "first_aid")
        String path = self.getRegistryName().func_110623_a().toLowerCase();
        
        // Only the lowercased path is compared, so a "doping" or "first_aid" ability from any
        // namespace matches.
        if (ZITOENPIECE$DOCTOR_ABILITIES.contains(path)) {
            cir.setReturnValue(JalverixAbilityCategories.getProfession());
        }
    }
}
