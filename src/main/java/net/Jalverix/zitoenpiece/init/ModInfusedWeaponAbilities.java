/*
 * Declares ability entries for the mineminenomi ability registry: one DeferredRegister bound to
 * ModRegistries.ABILITIES under the zitoenpiece namespace, and one RegistryObject per ability.
 * Each entry queues a name and a supplier of that ability class's shared INSTANCE. Nothing reaches
 * the registry until register hands the deferred register to an event bus. Forge then adds the
 * queued entries when that registry's registration event fires, and only after that do the
 * RegistryObject handles resolve to the instances. The class holds only static state and cannot be
 * instantiated.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanHybridPointAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanTransformAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.allosaurus.AllosaurusAncientBiteWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.allosaurus.AllosaurusTailSpinWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.axolotl.AxolotlPoisonSpitWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.bison.BisonFiddleBanffWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.brachiosaurus.BrachiosaurusBomberWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.daibutsu.DaibutsuImpactBlastWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.giraffe.GiraffeBiganWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.leopard.LeopardClawStrikeWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.leopard.LeopardFerociousLeapWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.mammoth.MammothAncientSweepWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.mammoth.MammothTrunkShotWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.mogu.MoguBananaWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.phoenix.PhoenixFujiazamiWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.phoenix.PhoenixGoenWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.phoenix.PhoenixSaiseiWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.pteranodon.PteranodonBarizodonWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.pteranodon.PteranodonTempuraudonWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.sai.SaiHornDashWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.zou.ZouIvoryDartWeaponAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.zou.ZouTrunkShotWeaponAbility;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ModInfusedWeaponAbilities {
	/**
	 * This field must stay above every entry, because static fields initialise in source order. If
	 * it were moved below them, ABILITIES would still be null when the first register call runs,
	 * and class loading would fail with a NullPointerException. Names passed to register are
	 * joined to the zitoenpiece namespace, so zoan_transform becomes zitoenpiece:zoan_transform.
	 */
	public static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES, "zitoenpiece");

	/**
	 * The supplier runs only when the registry event fires. It returns the class's static INSTANCE
	 * rather than a new object, so the value this handle later yields is that same shared
	 * instance.
	 */
	public static final RegistryObject<AbilityCore<ZoanTransformAbility>> ZOAN_TRANSFORM = ABILITIES
			.register("zoan_transform", () -> ZoanTransformAbility.INSTANCE);
	/**
	 * Like zoan_transform, this key has no _weapon suffix, unlike every entry in the section
	 * below. The string, not the field name, is the registry key.
	 */
	public static final RegistryObject<AbilityCore<ZoanHybridPointAbility>> ZOAN_HYBRID_POINT = ABILITIES
			.register("zoan_hybrid_point", () -> ZoanHybridPointAbility.INSTANCE);

	// =========================================================================
	// INFUSED WEAPON SKILL ABILITIES
	// =========================================================================
	public static final RegistryObject<AbilityCore<ZouTrunkShotWeaponAbility>> ZOU_TRUNK_SHOT = ABILITIES
			.register("zou_trunk_shot_weapon", () -> ZouTrunkShotWeaponAbility.INSTANCE);
	/**
	 * Each field in this section drops the _weapon suffix that its registry name carries. For
	 * example, ZOU_IVORY_DART is registered as zitoenpiece:zou_ivory_dart_weapon, so lookups by
	 * string must use the suffixed form.
	 */
	public static final RegistryObject<AbilityCore<ZouIvoryDartWeaponAbility>> ZOU_IVORY_DART = ABILITIES
			.register("zou_ivory_dart_weapon", () -> ZouIvoryDartWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<PhoenixGoenWeaponAbility>> PHOENIX_GOEN = ABILITIES
			.register("phoenix_goen_weapon", () -> PhoenixGoenWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<PhoenixFujiazamiWeaponAbility>> PHOENIX_FUJIAZAMI = ABILITIES
			.register("phoenix_fujiazami_weapon", () -> PhoenixFujiazamiWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<PhoenixSaiseiWeaponAbility>> PHOENIX_SAISEI = ABILITIES
			.register("phoenix_saisei_weapon", () -> PhoenixSaiseiWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<PteranodonTempuraudonWeaponAbility>> PTERANODON_TEMPURAUDON = ABILITIES
			.register("pteranodon_tempuraudon_weapon", () -> PteranodonTempuraudonWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<PteranodonBarizodonWeaponAbility>> PTERANODON_BARIZODON = ABILITIES
			.register("pteranodon_barizodon_weapon", () -> PteranodonBarizodonWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<LeopardClawStrikeWeaponAbility>> LEOPARD_CLAW_STRIKE = ABILITIES
			.register("leopard_claw_strike_weapon", () -> LeopardClawStrikeWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<LeopardFerociousLeapWeaponAbility>> LEOPARD_FEROCIOUS_LEAP = ABILITIES
			.register("leopard_ferocious_leap_weapon", () -> LeopardFerociousLeapWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<AllosaurusAncientBiteWeaponAbility>> ALLOSAURUS_ANCIENT_BITE = ABILITIES
			.register("allosaurus_ancient_bite_weapon", () -> AllosaurusAncientBiteWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<AllosaurusTailSpinWeaponAbility>> ALLOSAURUS_TAIL_SPIN = ABILITIES
			.register("allosaurus_tail_spin_weapon", () -> AllosaurusTailSpinWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<BrachiosaurusBomberWeaponAbility>> BRACHIOSAURUS_BOMBER = ABILITIES
			.register("brachiosaurus_bomber_weapon", () -> BrachiosaurusBomberWeaponAbility.INSTANCE);
	/**
	 * MAMMOTH_TRUNK_SHOT and ZOU_TRUNK_SHOT share a stem but get distinct keys,
	 * mammoth_trunk_shot_weapon and zou_trunk_shot_weapon. Every key passed to register must
	 * differ, because DeferredRegister rejects a repeated name with an exception during class
	 * initialisation.
	 */
	public static final RegistryObject<AbilityCore<MammothTrunkShotWeaponAbility>> MAMMOTH_TRUNK_SHOT = ABILITIES
			.register("mammoth_trunk_shot_weapon", () -> MammothTrunkShotWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<MammothAncientSweepWeaponAbility>> MAMMOTH_ANCIENT_SWEEP = ABILITIES
			.register("mammoth_ancient_sweep_weapon", () -> MammothAncientSweepWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<DaibutsuImpactBlastWeaponAbility>> DAIBUTSU_IMPACT_BLAST = ABILITIES
			.register("daibutsu_impact_blast_weapon", () -> DaibutsuImpactBlastWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<SaiHornDashWeaponAbility>> SAI_HORN_DASH = ABILITIES
			.register("sai_horn_dash_weapon", () -> SaiHornDashWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<BisonFiddleBanffWeaponAbility>> BISON_FIDDLE_BANFF = ABILITIES
			.register("bison_fiddle_banff_weapon", () -> BisonFiddleBanffWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<AxolotlPoisonSpitWeaponAbility>> AXOLOTL_POISON_SPIT = ABILITIES
			.register("axolotl_poison_spit_weapon", () -> AxolotlPoisonSpitWeaponAbility.INSTANCE);
	public static final RegistryObject<AbilityCore<GiraffeBiganWeaponAbility>> GIRAFFE_BIGAN = ABILITIES
			.register("giraffe_bigan_weapon", () -> GiraffeBiganWeaponAbility.INSTANCE);
	/**
	 * Calling get on any of these handles before the registry event has run throws, because the
	 * handle is not yet bound. Code that reads them must run after registration.
	 */
	public static final RegistryObject<AbilityCore<MoguBananaWeaponAbility>> MOGU_BANANA = ABILITIES
			.register("mogu_banana_weapon", () -> MoguBananaWeaponAbility.INSTANCE);

	/**
	 * This is private, so the class is used only through its static members.
	 */
	private ModInfusedWeaponAbilities() {}

	/**
	 * Call this once with the mod event bus during mod construction, before registry events fire.
	 * If it is never called, none of the entries above are added and every handle stays unbound.
	 */
	public static void register(IEventBus eventBus) { ABILITIES.register(eventBus); }
}
