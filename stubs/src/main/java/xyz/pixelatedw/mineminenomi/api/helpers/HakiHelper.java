// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;


import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/** Haki checks: which haki abilities an entity has running, its overuse and colour. */
public final class HakiHelper {
    private HakiHelper() {
    }

    /** The haki data of an entity (null when it has none). */
    @Nullable
    public static IHakiData getHakiData(LivingEntity entity) {
        return HakiDataCapability.get(entity);
    }

    /**
     * Adds {@code overuse} to the entity's haki overuse; true when the entity is (now) past its maximum, which is
     * when the haki ability should stop.
     */
    public static boolean checkForHakiOveruse(LivingEntity entity, int overuse) {
        IHakiData data = getHakiData(entity);
        if (data == null) {
            return false;
        }
        data.alterHakiOveruse(overuse);
        return data.getHakiOveruse() >= data.getMaxOveruse();
    }

    public static int getHaoshokuColour(LivingEntity entity) {
        IHakiData data = getHakiData(entity);
        return data == null ? 0xFF0000 : data.getHaoshokuHakiColour();
    }

    public static boolean canEnableHaki(LivingEntity entity) {
        IHakiData data = getHakiData(entity);
        return data == null || data.getHakiOveruse() < data.getMaxOveruse();
    }

    public static AbilityUseResult canEnableHaki(LivingEntity entity, IAbility ability) {
        return canEnableHaki(entity) ? AbilityUseResult.success()
                : AbilityUseResult.fail(new StringTextComponent("Your haki is exhausted!"));
    }

    private static boolean isActive(LivingEntity entity, AbilityCore<?> core) {
        IAbility ability = AbilityHelper.getAbility(entity, core);
        return ability != null && ability.getComponent(ContinuousComponent.KEY).map(ContinuousComponent::isContinuous).orElse(false);
    }

    public static boolean hasHardeningActive(LivingEntity entity) {
        return hasHardeningActive(entity, false, false);
    }

    /** Hardening running; with the flags, infusion or the advanced busoshoku count too. */
    public static boolean hasHardeningActive(LivingEntity entity, boolean includeInfusion, boolean includeAdvancedBuso) {
        return isActive(entity, BusoshokuHakiHardeningAbility.INSTANCE)
                || (includeInfusion && hasInfusionActive(entity))
                || (includeAdvancedBuso && hasAdvancedBusoActive(entity));
    }

    public static boolean hasImbuingActive(LivingEntity entity) {
        return hasImbuingActive(entity, false, false);
    }

    /** Imbuing running; with the flags, infusion or the advanced busoshoku count too. */
    public static boolean hasImbuingActive(LivingEntity entity, boolean includeInfusion, boolean includeAdvancedBuso) {
        return isActive(entity, BusoshokuHakiImbuingAbility.INSTANCE)
                || (includeInfusion && hasInfusionActive(entity))
                || (includeAdvancedBuso && hasAdvancedBusoActive(entity));
    }

    /** Emission or internal destruction running. */
    private static boolean hasAdvancedBusoActive(LivingEntity entity) {
        return hasBusoEmissionActive(entity) || hasBusoInternalDestructionActive(entity);
    }

    /** Extra damage of a hit of {@code originalAmount} dealt hardened or imbued: a quarter of it again. */
    public static double getBasicBusoshokuHakiDamageBoost(LivingEntity entity, float originalAmount) {
        return originalAmount * 0.25;
    }

    /** Extra damage of a hit dealt with emitted haki: 2, and up to 4 more with the user's Busoshoku experience. */
    public static double getAdvancedBusoshokuHakiDamageBoost(LivingEntity entity) {
        IHakiData data = getHakiData(entity);
        float max = data == null ? 0.0F : data.getMaxHakiExp();
        return 2.0 + (max <= 0.0F ? 0.0 : 4.0 * data.getBusoshokuHakiExp() / max);
    }

    public static boolean hasBusoFullbodyActive(LivingEntity entity) {
        return isActive(entity, BusoshokuHakiFullBodyHardeningAbility.INSTANCE);
    }

    public static boolean hasBusoEmissionActive(LivingEntity entity) {
        return isActive(entity, BusoshokuHakiEmissionAbility.INSTANCE);
    }

    public static boolean hasBusoInternalDestructionActive(LivingEntity entity) {
        return isActive(entity, BusoshokuHakiInternalDestructionAbility.INSTANCE);
    }

    public static boolean hasInfusionActive(LivingEntity entity) {
        return isActive(entity, HaoshokuHakiInfusionAbility.INSTANCE);
    }

    public static boolean hasHaoshokuActive(LivingEntity entity) {
        return isActive(entity, HaoshokuHakiAbility.INSTANCE);
    }

    public static boolean hasAuraActive(LivingEntity entity) {
        return isActive(entity, KenbunshokuHakiAuraAbility.INSTANCE);
    }

    public static boolean hasFutureSightActive(LivingEntity entity) {
        return isActive(entity, KenbunshokuHakiFutureSightAbility.INSTANCE);
    }

    /** Whether any haki ability of the entity is running. */
    public static boolean hasAnyHakiEnabled(LivingEntity entity) {
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            if (ability.getCore() != null && ability.getCore().getCategory() == AbilityCategory.HAKI
                    && ability.getComponent(ContinuousComponent.KEY).map(ContinuousComponent::isContinuous).orElse(false)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the player was born with conqueror's haki (holds the Haoshoku ability). */
    public static boolean isHaoshokuBorn(PlayerEntity player) {
        return AbilityHelper.getAbility(player, HaoshokuHakiAbility.INSTANCE) != null;
    }
}
