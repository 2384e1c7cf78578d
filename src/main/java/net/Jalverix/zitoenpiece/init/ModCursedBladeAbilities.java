/*
 * Registers thirteen ability cores with the mineminenomi ability registry
 * (ModRegistries.ABILITIES) under the "zitoenpiece" namespace, all through one deferred register.
 * Each static field asks the register for an entry whose supplier hands back the ability class's
 * static INSTANCE. The returned RegistryObject is the handle other code uses to reach that entry
 * later. Nothing is added until register(eb) attaches the deferred register to an event bus and
 * the registry event fires, so these fields resolve only after that point.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.abilities.GryphonPursuitAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.chaotic.ChaoticFrenzySlashAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.chaotic.ChaoticOutnumberedFuryPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.chaotic.ChaoticStormCutterAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.hungering.HungeringDevouringEdgeAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.hungering.HungeringHakiDrainPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.hungering.HungeringSoulCleaveAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.proud.ProudBladeCounterAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.proud.ProudIchimonjiAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.proud.ProudPrestigePassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticBloodSlashAbility;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticBloodlustPassive;
import net.Jalverix.zitoenpiece.blades.cursedblades.sadistic.SadisticCrimsonAuraAbility;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

public class ModCursedBladeAbilities {
	/**
	 * The namespace string forms the first half of every registry id below, such as
	 * "zitoenpiece:sadistic_bloodlust", so changing it changes all ids and any lookup by id must
	 * use the new one.
	 */
	public static final DeferredRegister<AbilityCore<?>> ABILITIES =
			DeferredRegister.create(ModRegistries.ABILITIES, "zitoenpiece");

	// Sadistic
	public static final RegistryObject<AbilityCore<SadisticBloodlustPassive>> SADISTIC_BLOODLUST =
			ABILITIES.register("sadistic_bloodlust", () -> SadisticBloodlustPassive.INSTANCE);

	/**
	 * The supplier returns the existing singleton instead of building a new core, so the
	 * registered entry is the very object SadisticBloodSlashAbility.INSTANCE refers to; every
	 * entry in this class follows the same pattern.
	 */
	public static final RegistryObject<AbilityCore<SadisticBloodSlashAbility>> SADISTIC_BLOOD_SLASH =
			ABILITIES.register("sadistic_blood_slash", () -> SadisticBloodSlashAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<SadisticCrimsonAuraAbility>> SADISTIC_CRIMSON_AURA =
			ABILITIES.register("sadistic_crimson_aura", () -> SadisticCrimsonAuraAbility.INSTANCE);

	// Proud
	public static final RegistryObject<AbilityCore<ProudPrestigePassive>> PROUD_PRESTIGE =	ABILITIES.register("proud_prestige", () -> ProudPrestigePassive.INSTANCE);

	public static final RegistryObject<AbilityCore<ProudBladeCounterAbility>> PROUD_BLADE_COUNTER =
			ABILITIES.register("proud_blade_counter", () -> ProudBladeCounterAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<ProudIchimonjiAbility>> PROUD_ICHIMONJI =
			ABILITIES.register("proud_ichimonji", () -> ProudIchimonjiAbility.INSTANCE);

	// Chaotic
	public static final RegistryObject<AbilityCore<ChaoticOutnumberedFuryPassive>> CHAOTIC_OUTNUMBERED_FURY =
			ABILITIES.register("chaotic_outnumbered_fury", () -> ChaoticOutnumberedFuryPassive.INSTANCE);

	public static final RegistryObject<AbilityCore<ChaoticFrenzySlashAbility>> CHAOTIC_FRENZY_SLASH =
			ABILITIES.register("chaotic_frenzy_slash", () -> ChaoticFrenzySlashAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<ChaoticStormCutterAbility>> CHAOTIC_STORM_CUTTER =
			ABILITIES.register("chaotic_storm_cutter", () -> ChaoticStormCutterAbility.INSTANCE);

	// Hungering / Haki-Drain
	public static final RegistryObject<AbilityCore<HungeringHakiDrainPassive>> HUNGERING_HAKI_DRAIN =
			ABILITIES.register("hungering_haki_drain",
					() -> HungeringHakiDrainPassive.INSTANCE);
	public static final RegistryObject<AbilityCore<HungeringSoulCleaveAbility>> HUNGERING_SOUL_CLEAVE =
			ABILITIES.register("hungering_soul_cleave",
					() -> HungeringSoulCleaveAbility.INSTANCE);

	public static final RegistryObject<AbilityCore<HungeringDevouringEdgeAbility>> HUNGERING_DEVOURING_EDGE =
			ABILITIES.register("hungering_devouring_edge",
					() -> HungeringDevouringEdgeAbility.INSTANCE);

	/**
	 * The registry path "gryphon_pursuit" differs from the field name GRYPH_PURSUIT, so lookups by
	 * id must use the path string, not the field name.
	 */
	public static final RegistryObject<AbilityCore<GryphonPursuitAbility>> GRYPH_PURSUIT =
			ABILITIES.register("gryphon_pursuit", () -> GryphonPursuitAbility.INSTANCE);

	/**
	 * Call once during mod setup with the mod event bus; until the registry event fires on that
	 * bus, the RegistryObject fields above have no value to return.
	 */
	public static void register(IEventBus eb) {
		ABILITIES.register(eb);
	}

}
