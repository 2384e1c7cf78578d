/*
 * Guards every Yokai entry point behind ModCompat.isYokaiNoMiLoaded and forwards to
 * YokaiAbilityLoader only when that check passes. Each call catches any Throwable from the loader,
 * including linkage errors. Failures are logged, or for the query turned into false, so they never
 * reach callers.
 */
package net.Jalverix.zitoenpiece.compat.yokai;

import net.Jalverix.zitoenpiece.compat.ModCompat;
import net.minecraft.entity.LivingEntity;

public class YokaiCompat {
    
    public static void initializeShamrockAbilities(LivingEntity entity, int startSlot) {
        if (!ModCompat.isYokaiNoMiLoaded()) {
            return;
        }
        
        try {
            YokaiAbilityLoader.loadShamrockAbilities(entity, startSlot);
        } catch (Throwable t) {
            System.err.println("[YokaiCompat] Failed to load Yokai abilities for Shamrock: " + t.getMessage());
        }
    }
    
    public static void addShamrockGoals(LivingEntity entity) {
        if (!ModCompat.isYokaiNoMiLoaded()) {
            return;
        }
        
        try {
            YokaiAbilityLoader.addShamrockGoals(entity);
        } catch (Throwable t) {
            System.err.println("[YokaiCompat] Failed to add Yokai goals for Shamrock: " + t.getMessage());
        }
    }
    
    public static boolean hasYokaiAbilities(LivingEntity entity) {
        if (!ModCompat.isYokaiNoMiLoaded()) {
            return false;
        }
        
        try {
            return YokaiAbilityLoader.hasYokaiAbilities(entity);
        } catch (Throwable t) {
            return false;
        }
    }
}
