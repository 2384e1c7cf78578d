/*
 * Answers whether a living entity currently has particular Mine Mine no Mi haki abilities running.
 * Each public check passes one or more fixed registry names to checkContinuousAbility. That method
 * reads the entity's ability capability and scans its equipped abilities. It returns true as soon
 * as an ability with a matching name has a continuous component that reports it is running.
 * Client-side entities, absent capability data and any exception all give false.
 */
package net.Jalverix.zitoenpiece.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.LazyOptional;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

public class MMNMHakiHelper {

    // Registry names of MMNM's classic haki abilities
    private static final ResourceLocation BUSOSHOKU_HARDENING_ID           = new ResourceLocation("mineminenomi", "busoshoku_haki_hardening");
    private static final ResourceLocation BUSOSHOKU_IMBUING_ID             = new ResourceLocation("mineminenomi", "busoshoku_haki_imbuing");
    private static final ResourceLocation BUSOSHOKU_FULL_BODY_HARDENING_ID = new ResourceLocation("mineminenomi", "busoshoku_haki_full_body_hardening");
    private static final ResourceLocation BUSOSHOKU_EMISSION_ID            = new ResourceLocation("mineminenomi", "busoshoku_haki_emission");
    private static final ResourceLocation HAOSHOKU_INFUSION_ID             = new ResourceLocation("mineminenomi", "haoshoku_haki_infusion");

    // =========================================================================
    // Core utilities
    // =========================================================================

    public static LazyOptional<IAbilityData> getAbilityData(LivingEntity entity) {
        // The side argument is null. The result is empty when the entity lacks the capability, and
        // checkContinuousAbility turns that into false through orElse.
        return entity.getCapability(AbilityDataCapability.INSTANCE, null);
    }

    // =========================================================================
    // Public haki state checks (server-side; always false on the client)
    // =========================================================================

    /** True if any classic busoshoku (hardening or imbuing) is continuously active. */
    public static boolean isBusoshokuActive(LivingEntity entity) {
        return checkContinuousAbility(entity, BUSOSHOKU_HARDENING_ID, BUSOSHOKU_IMBUING_ID);
    }

    /** True if full-body hardening is continuously active. */
    public static boolean isFullBodyHardeningActive(LivingEntity entity) {
        return checkContinuousAbility(entity, BUSOSHOKU_FULL_BODY_HARDENING_ID);
    }

    /** True if any of the three basic physical haki types is active. */
    public static boolean hasAnyBasicHakiActive(LivingEntity entity) {
        // This is the union of isBusoshokuActive and isFullBodyHardeningActive; emission and
        // Haoshoku infusion are not counted.
        return checkContinuousAbility(entity, BUSOSHOKU_HARDENING_ID, BUSOSHOKU_IMBUING_ID, BUSOSHOKU_FULL_BODY_HARDENING_ID);
    }

    /** True if busoshoku emission is continuously active. */
    public static boolean isEmissionActive(LivingEntity entity) {
        return checkContinuousAbility(entity, BUSOSHOKU_EMISSION_ID);
    }

    /** True if busoshoku is actively infused with Haoshoku Haki. */
    public static boolean isHaoshokuInfusionActive(LivingEntity entity) {
        return checkContinuousAbility(entity, HAOSHOKU_INFUSION_ID);
    }

    // =========================================================================
    // Internal
    // =========================================================================

    /**
     * Returns true if the entity has any of the specified abilities equipped
     * with its {@code CONTINUOUS} component currently running.
     */
    private static boolean checkContinuousAbility(LivingEntity entity, ResourceLocation... targetIds) {
        // This returns before any capability lookup, so the client side and a null entity never
        // reach the scan.
        if (entity == null || entity.field_70170_p.field_72995_K) return false;
        try {
            // The lambda runs only when the capability is present.
            return getAbilityData(entity).map(data -> {
                Collection<IAbility> abilities = data.getEquippedAbilities();
                if (abilities == null || abilities.isEmpty()) return false;
                // A copy is scanned so that a change to the equipped collection during the loop
                // does not disturb iteration.
                for (IAbility ability : new ArrayList<>(abilities)) {
                    // Entries without a core or registry name are skipped rather than failing the
                    // whole check.
                    if (ability == null || ability.getCore() == null) continue;
                    ResourceLocation id = ability.getCore().getRegistryName();
                    if (id == null) continue;
                    // Ids must equal a target in both namespace and path. Calling with no
                    // targetIds therefore always yields false.
                    for (ResourceLocation target : targetIds) {
                        if (id.equals(target)) {
                            Optional<ContinuousComponent> cont = ability.getComponent(ModAbilityKeys.CONTINUOUS);
                            // A null Optional and an empty one are both treated as not running.
                            // For example, an imbuing ability that is equipped but not continuous
                            // does not count, and the scan moves on to the remaining entries.
                            if (cont != null && cont.isPresent() && cont.get().isContinuous()) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }).orElse(false);
        } catch (Exception e) {
            return false;
        }
    }
}
