/*
 * Declares nine weapon ability cores, three each for Cerberus, Seiryu and Ratatoskr, in a
 * DeferredRegister bound to ModRegistries.ABILITIES under the "zitoenpiece" namespace. Each
 * RegistryObject's supplier hands back the ability class's existing INSTANCE, so the registry
 * holds those static objects rather than new ones. register(eventBus) must be called with the mod
 * event bus for the entries to be added; until then the RegistryObjects are not filled.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.CerberusGatesOfHellWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.CerberusHellHeadMotorWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.cerberus.CerberusMaulingWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.RatatoskrGnawWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.RatatoskrNiflheimWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.ratatoskr.RatatoskrShatterWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.SeiryuBoloBreathWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.SeiryuChompWeaponAbility;
import net.Jalverix.zitoenpiece.compat.cartaddon.dfweapon.seiryu.SeiryuKaifuWeaponAbility;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Unlike CartAddonCompat, it imports no CartAddon classes, only this mod's weapon ability types.
 */
public class CartAddonWeaponAbilities {
    /**
     * Private constructor: only static members are used.
     */
    private CartAddonWeaponAbilities() {
    }

    /**
     * Ids become e.g. zitoenpiece:cerberus_gates_of_hell_weapon.
     */
    public static final DeferredRegister<AbilityCore<?>> ABILITIES =
            DeferredRegister.create(ModRegistries.ABILITIES, "zitoenpiece");

    /**
     * The supplier runs when Forge fires registry events, not at class load, and returns the same
     * static INSTANCE every time. Field names drop the _weapon suffix of the registry paths.
     */
    public static final RegistryObject<AbilityCore<CerberusGatesOfHellWeaponAbility>> CERBERUS_GATES_OF_HELL =
            ABILITIES.register("cerberus_gates_of_hell_weapon",
                    () -> CerberusGatesOfHellWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<CerberusMaulingWeaponAbility>> CERBERUS_MAULING =
            ABILITIES.register("cerberus_mauling_weapon",
                    () -> CerberusMaulingWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<CerberusHellHeadMotorWeaponAbility>> CERBERUS_HELL_HEAD_MOTOR =
            ABILITIES.register("cerberus_hell_head_motor_weapon",
                    () -> CerberusHellHeadMotorWeaponAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<SeiryuBoloBreathWeaponAbility>> SEIRYU_BOLO_BREATH =
            ABILITIES.register("seiryu_bolo_breath_weapon",
                    () -> SeiryuBoloBreathWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SeiryuKaifuWeaponAbility>> SEIRYU_KAIFU =
            ABILITIES.register("seiryu_kaifu_weapon",
                    () -> SeiryuKaifuWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<SeiryuChompWeaponAbility>> SEIRYU_CHOMP =
            ABILITIES.register("seiryu_chomp_weapon",
                    () -> SeiryuChompWeaponAbility.INSTANCE);

    public static final RegistryObject<AbilityCore<RatatoskrGnawWeaponAbility>> RATATOSKR_GNAW =
            ABILITIES.register("ratatoskr_gnaw_weapon",
                    () -> RatatoskrGnawWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<RatatoskrNiflheimWeaponAbility>> RATATOSKR_NIFLHEIM =
            ABILITIES.register("ratatoskr_niflheim_weapon",
                    () -> RatatoskrNiflheimWeaponAbility.INSTANCE);
    public static final RegistryObject<AbilityCore<RatatoskrShatterWeaponAbility>> RATATOSKR_SHATTER =
            ABILITIES.register("ratatoskr_shatter_weapon",
                    () -> RatatoskrShatterWeaponAbility.INSTANCE);

    /**
     * Must be called during mod construction with the mod event bus; without it none of the nine
     * entries are registered.
     */
    public static void register(IEventBus eventBus) {
        ABILITIES.register(eventBus);
    }
}
