/*
 * Equips Yokai abilities onto the Shamrock entity and detects whether an entity already carries
 * them. The loader reads the entity's ability data and fetches each ability core through mixin
 * accessors. It equips new instances in consecutive slots from a given start slot and logs each
 * step to standard output. Each ability is tried on its own, so a failure in one does not stop the
 * other from being equipped.
 */
package net.Jalverix.zitoenpiece.compat.yokai;

import net.Jalverix.zitoenpiece.mixin.compat.YokaiDeepSeaAccessor;
import net.Jalverix.zitoenpiece.mixin.compat.YokaiImmortalityAccessor;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class YokaiAbilityLoader {
    
    public static void loadShamrockAbilities(LivingEntity entity, int startSlot) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            System.out.println("[YokaiCompat] Could not get ability data for " +
                    entity.func_200200_C_().getString());
            return;
        }
        
        // slot++ is evaluated as the argument, so a slot is consumed even if setEquippedAbility
        // then throws, but not when the core is null or createAbility throws; a missing
        // Immortality core lets Deep Sea Passive Bonuses take startSlot itself.
        int slot = startSlot;
        
        // Add Immortality
        try {
            AbilityCore<?> immortalityCore = YokaiImmortalityAccessor.getINSTANCE();
            
            if (immortalityCore != null) {
                IAbility ability = immortalityCore.createAbility();
                abilityData.setEquippedAbility(slot++, ability);
                System.out.println("[YokaiCompat] Added Immortality ability to Shamrock at slot " + (slot-1));
            }
        } catch (Throwable t) {
            System.err.println("[YokaiCompat] Failed to add Immortality: " + t.getMessage());
        }
        
        // Add Deep Sea Passive Bonuses
        try {
            AbilityCore<?> deepSeaCore = YokaiDeepSeaAccessor.getINSTANCE();
            
            if (deepSeaCore != null) {
                IAbility ability = deepSeaCore.createAbility();
                abilityData.setEquippedAbility(slot++, ability);
                System.out.println("[YokaiCompat] Added Deep Sea Passive Bonuses to Shamrock at slot " + (slot-1));
            }
        } catch (Throwable t) {
            System.err.println("[YokaiCompat] Failed to add Deep Sea Passive Bonuses: " + t.getMessage());
        }
        
        // Reports how many slots were consumed: starting at 4 with both cores present leaves slot
        // at 6 and prints 2; the message is printed even when the count is 0.
        System.out.println("[YokaiCompat] Successfully initialized " + (slot - startSlot) + " Yokai abilities for Shamrock");
    }
    
    public static void addShamrockGoals(LivingEntity entity) {
        // Non-mob entities are ignored; for mobs nothing is added either, only a log line is
        // written.
        if (!(entity instanceof MobEntity)) {
            return;
        }
        
        // Yokai's passive abilities don't need AI goals
        System.out.println("[YokaiCompat] Yokai passives don't require AI goals");
    }
    
    public static boolean hasYokaiAbilities(LivingEntity entity) {
        IAbilityData abilityData = AbilityDataCapability.get(entity);
        if (abilityData == null) {
            return false;
        }
        
        for (IAbility ability : abilityData.getEquippedAbilities()) {
            if (ability != null) {
                String className = ability.getClass().getName();
                // Matches on the package prefix of the ability's class name and returns true at
                // the first equipped ability from that package; empty slots are skipped.
                if (className.contains("net.MagicalBlitz.revamp")) {
                    return true;
                }
            }
        }
        
        return false;
    }
}
