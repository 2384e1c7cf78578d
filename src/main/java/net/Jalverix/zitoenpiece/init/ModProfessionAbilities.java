/*
 * Declares the profession abilities and queues them for the ability registry. Each field hands the
 * deferred register a supplier that builds one ability core. A core has a display name, the shared
 * profession category, an ACTION or PASSIVE type, a constructor reference, optional tooltip lines,
 * an icon texture and the ability class's static canUnlock check. The fields fill ABILITIES when
 * the class is initialized, and that register only reaches the game after register(bus) attaches
 * it to the mod event bus. Each RegistryObject field holds a value only after the registry event
 * has run.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.abilities.profession.archaeologist.BrushAbility;
import net.Jalverix.zitoenpiece.abilities.profession.archaeologist.DecipherAbility;
import net.Jalverix.zitoenpiece.abilities.profession.archaeologist.KeenEyeAbility;
import net.Jalverix.zitoenpiece.abilities.profession.beastkeeper.BeastkeeperNurseAbility;
import net.Jalverix.zitoenpiece.abilities.profession.beastkeeper.BeastkeeperReleaseRecallAbility;
import net.Jalverix.zitoenpiece.abilities.profession.beastkeeper.BeastkeeperTamingAbility;
import net.Jalverix.zitoenpiece.abilities.profession.cook.ChefsKissAbility;
import net.Jalverix.zitoenpiece.abilities.profession.cook.CookAbility;
import net.Jalverix.zitoenpiece.abilities.profession.farmer.GreenThumbAbility;
import net.Jalverix.zitoenpiece.abilities.profession.farmer.HarvestAbility;
import net.Jalverix.zitoenpiece.abilities.profession.farmer.PlantAbility;
import net.Jalverix.zitoenpiece.abilities.profession.fisherman.ChildOfTheSeaAbility;
import net.Jalverix.zitoenpiece.abilities.profession.fisherman.GatherAbility;
import net.Jalverix.zitoenpiece.abilities.profession.helmsman.FullThrottleAbility;
import net.Jalverix.zitoenpiece.abilities.profession.helmsman.SteadyHelmAbility;
import net.Jalverix.zitoenpiece.abilities.profession.navigator.ManhuntAbility;
import net.Jalverix.zitoenpiece.abilities.profession.navigator.PinpointAbility;
import net.Jalverix.zitoenpiece.abilities.profession.scientist.BrewAbility;
import net.Jalverix.zitoenpiece.abilities.profession.scientist.InfuseAbility;
import net.Jalverix.zitoenpiece.abilities.profession.scout.InvestigateAbility;
import net.Jalverix.zitoenpiece.abilities.profession.scout.StealthAbility;
import net.Jalverix.zitoenpiece.abilities.profession.shipwright.BuildAbility;
import net.Jalverix.zitoenpiece.abilities.profession.shipwright.CarpenterAbility;
import net.Jalverix.zitoenpiece.abilities.profession.smith.AppraiseAbility;
import net.Jalverix.zitoenpiece.abilities.profession.smith.ForgeAbility;
import net.Jalverix.zitoenpiece.abilities.profession.smith.MetalsmithAbility;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityType;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;

/**
 * The class is final with a private constructor, so it is never extended or instantiated. It
 * exists only to hold the shared register and one RegistryObject handle per ability, which other
 * code reads through these static fields.
 */
public final class ModProfessionAbilities 
{
	/**
	 * Every key passed to ABILITIES.register below becomes an id in the "zitoenpiece" namespace,
	 * for example "pinpoint" becomes zitoenpiece:pinpoint. This field must stay above every
	 * RegistryObject field. Static initializers run in textual order, so if it were moved below
	 * them, ABILITIES would still be null when the first of them calls register and class
	 * initialization would fail. Reusing a key makes DeferredRegister throw, so each key here must
	 * be unique.
	 */
	public static final DeferredRegister<AbilityCore<?>> ABILITIES = DeferredRegister.create(ModRegistries.ABILITIES, "zitoenpiece");
	
	/**
	 * Blocks instantiation; all members are static.
	 */
	private ModProfessionAbilities() {}

	/**
	 * Calling this static method first triggers class initialization, which runs every field
	 * initializer in this class. By the time ABILITIES.register(bus) executes, every supplier
	 * below is already queued. The call has to happen while the mod is being constructed, before
	 * the ability registry's event fires. A supplier queued on a register that is not yet on the
	 * bus at that moment never becomes a registered entry.
	 */
	public static void register(IEventBus bus) {
		// Only hooks the deferred register onto the bus. The builder lambdas run later, when the
		// registry event fires. JalverixAbilityCategories.getProfession() and each icon
		// ResourceLocation are evaluated then, not here.
		ABILITIES.register(bus);
	}

	// ====================================================
	//                    NAVIGATOR
	// ====================================================

	public static final RegistryObject<AbilityCore<PinpointAbility>> PINPOINT = ABILITIES.register("pinpoint",
			() -> new AbilityCore.Builder<PinpointAbility>("Pinpoint", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, PinpointAbility::new)
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(12000F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/pinpoint.png"))
					.setUnlockCheck(PinpointAbility::canUnlock)
					.build());

	/**
	 * Follows the same shape as Pinpoint: an ACTION core with one cooldown tooltip line and no
	 * charge line. The value handed to the tooltip (36000F here, 12000F for Pinpoint) only goes
	 * into the description text. Nothing in this file passes a cooldown value anywhere else, so
	 * changing it here changes only what the tooltip shows.
	 */
	public static final RegistryObject<AbilityCore<ManhuntAbility>> MANHUNT = ABILITIES.register("manhunt",
			() -> new AbilityCore.Builder<ManhuntAbility>("Manhunt", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, ManhuntAbility::new)
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(36000F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/manhunt.png"))
					.setUnlockCheck(ManhuntAbility::canUnlock)
					.build());

	// ====================================================
	//                    SCIENTIST
	// ====================================================

	public static final RegistryObject<AbilityCore<BrewAbility>> BREW = ABILITIES.register("brew",
			() -> new AbilityCore.Builder<BrewAbility>("Brew", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, BrewAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(60F, 200F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(300F, 1200F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/brew.png"))
					.setUnlockCheck(BrewAbility::canUnlock)
					.build());

	/**
	 * Uses the one-argument forms of both tooltips, ChargeComponent.getTooltip(200F) and
	 * CooldownComponent.getTooltip(6000F). Brew above passes a pair to each, 60F/200F and
	 * 300F/1200F.
	 */
	public static final RegistryObject<AbilityCore<InfuseAbility>> INFUSE = ABILITIES.register("infuse",
			() -> new AbilityCore.Builder<InfuseAbility>("Infuse", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, InfuseAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(200F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(6000F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/infuse.png"))
					.setUnlockCheck(InfuseAbility::canUnlock)
					.build());

	// ====================================================
	//                    SHIPWRIGHT
	// ====================================================

	public static final RegistryObject<AbilityCore<CarpenterAbility>> CARPENTER = ABILITIES.register("carpenter",
			() -> new AbilityCore.Builder<CarpenterAbility>("Carpenter", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, CarpenterAbility::new)
					.setIcon(new ResourceLocation("minecraft", "textures/block/crafting_table_front.png"))
					.setUnlockCheck(CarpenterAbility::canUnlock)
					.build());

	/**
	 * An ACTION core with only a cooldown line, where most ACTION cores here also get a charge
	 * line. Its partner Carpenter is PASSIVE and gets no description lines.
	 */
	public static final RegistryObject<AbilityCore<BuildAbility>> BUILD = ABILITIES.register("build",
			() -> new AbilityCore.Builder<BuildAbility>("Build", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, BuildAbility::new)
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(100))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/build.png"))
					.setUnlockCheck(BuildAbility::canUnlock)
					.build());

	// ====================================================
	//                      SMITH
	// ====================================================

	public static final RegistryObject<AbilityCore<MetalsmithAbility>> METALSMITH = ABILITIES.register("metalsmith",
			() -> new AbilityCore.Builder<MetalsmithAbility>("Metalsmith", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, MetalsmithAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/metalsmith.png"))
					.setUnlockCheck(MetalsmithAbility::canUnlock)
					.build());

	/**
	 * Shows the layout shared by every core here that has both lines: the charge line (30F, 100F)
	 * is added before the cooldown line (160F, 600F). Keep that call order when adding lines so
	 * the advanced descriptions stay consistent across abilities.
	 */
	public static final RegistryObject<AbilityCore<AppraiseAbility>> APPRAISE = ABILITIES.register("appraise",
			() -> new AbilityCore.Builder<AppraiseAbility>("Appraise", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, AppraiseAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(30F, 100F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(160F, 600F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/appraise.png"))
					.setUnlockCheck(AppraiseAbility::canUnlock)
					.build());

	/**
	 * The icon comes from the "minecraft" namespace, so the path resolves to the vanilla anvil
	 * texture in the game's own assets, not to a file under this mod's textures. Carpenter does
	 * the same with the crafting table.
	 */
	public static final RegistryObject<AbilityCore<ForgeAbility>> FORGE = ABILITIES.register("forge",
			() -> new AbilityCore.Builder<ForgeAbility>("Forge", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, ForgeAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(40F, 120F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(140F, 400F))
					.setIcon(new ResourceLocation("minecraft", "textures/block/anvil.png"))
					.setUnlockCheck(ForgeAbility::canUnlock)
					.build());

	// ====================================================
	//                      COOK
	// ====================================================

	public static final RegistryObject<AbilityCore<CookAbility>> COOK = ABILITIES.register("cook",
			() -> new AbilityCore.Builder<CookAbility>("Cook", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, CookAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(40F, 200F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(100F, 400F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/cook.png"))
					.setUnlockCheck(CookAbility::canUnlock)
					.build());

	/**
	 * The registry key and the display name are separate strings. The key "chefs_kiss" becomes the
	 * id zitoenpiece:chefs_kiss and must satisfy ResourceLocation's character rules. The display
	 * name "Chef's Kiss" is plain text and can keep its apostrophe and capitals.
	 */
	public static final RegistryObject<AbilityCore<ChefsKissAbility>> CHEFS_KISS = ABILITIES.register("chefs_kiss", 
			() -> new AbilityCore.Builder<ChefsKissAbility>("Chef's Kiss", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, ChefsKissAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/chefs_kiss.png"))
					.setUnlockCheck(ChefsKissAbility::canUnlock)
					.build());

	// ====================================================
	//                      FARMER
	// ====================================================

	public static final RegistryObject<AbilityCore<PlantAbility>> PLANT = ABILITIES.register("plant", 
			() -> new AbilityCore.Builder<PlantAbility>("Plant", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, PlantAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(24F, 50F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(70F, 140F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/plant.png"))
					.setUnlockCheck(PlantAbility::canUnlock)
					.build());

	/**
	 * Same pattern as Plant, with a charge pair of 32F/60F and a cooldown pair of 110F/200F in
	 * place of 24F/50F and 70F/140F.
	 */
	public static final RegistryObject<AbilityCore<HarvestAbility>> HARVEST = ABILITIES.register("harvest", 
			() -> new AbilityCore.Builder<HarvestAbility>("Harvest", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, HarvestAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(32F, 60F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(110F, 200F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/harvest.png"))
					.setUnlockCheck(HarvestAbility::canUnlock)
					.build());

	/**
	 * A PASSIVE core, and like every PASSIVE core in this file it adds no advanced description
	 * lines. It carries only the name, category, type, factory, icon and unlock check.
	 */
	public static final RegistryObject<AbilityCore<GreenThumbAbility>> GREEN_THUMB = ABILITIES.register("green_thumb", 
			() -> new AbilityCore.Builder<GreenThumbAbility>("Green Thumb", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, GreenThumbAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/green_thumb.png"))
					.setUnlockCheck(GreenThumbAbility::canUnlock)
					.build());

	// ====================================================
	//                      BEASTKEEPER
	// ====================================================

	public static final RegistryObject<AbilityCore<BeastkeeperTamingAbility>> BEASTKEEPER_TAMING = ABILITIES.register("beastkeeper_taming", 
			() -> new AbilityCore.Builder<BeastkeeperTamingAbility>("Taming", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, BeastkeeperTamingAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/animal_tamer.png"))
					.setUnlockCheck(BeastkeeperTamingAbility::canUnlock)
					.build());
					
	/**
	 * The display name "Release/Recall" contains a slash, which is fine in a display string. The
	 * registry key stays in lowercase letters and underscores because it becomes part of an id. An
	 * invalid key character makes ResourceLocation throw during registration.
	 */
	public static final RegistryObject<AbilityCore<BeastkeeperReleaseRecallAbility>> BEASTKEEPER_RELEASE_RECALL = ABILITIES.register("beastkeeper_release_recall", 
			() -> new AbilityCore.Builder<BeastkeeperReleaseRecallAbility>("Release/Recall", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, BeastkeeperReleaseRecallAbility::new)
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(100F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/release.png"))
					.setUnlockCheck(BeastkeeperReleaseRecallAbility::canUnlock)
					.build());

	/**
	 * Like every Beastkeeper ACTION core here, Nurse gets a cooldown line but no charge line. It
	 * passes the pair 600F and 1200F, the same values Full Throttle and Decipher use for their
	 * cooldown lines.
	 */
	public static final RegistryObject<AbilityCore<BeastkeeperNurseAbility>> BEASTKEEPER_NURSE = ABILITIES.register("beastkeeper_nurse", 
			() -> new AbilityCore.Builder<BeastkeeperNurseAbility>("Nurse", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, BeastkeeperNurseAbility::new)
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(600F, 1200F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/nurse.png"))
					.setUnlockCheck(BeastkeeperNurseAbility::canUnlock)
					.build());

	// ====================================================
	//                     FISHERMAN
	// ====================================================

	public static final RegistryObject<AbilityCore<ChildOfTheSeaAbility>> CHILD_OF_THE_SEA = ABILITIES.register("child_of_the_sea", 
			() -> new AbilityCore.Builder<ChildOfTheSeaAbility>("Child of the Sea", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, ChildOfTheSeaAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/child_of_the_sea.png"))
					.setUnlockCheck(ChildOfTheSeaAbility::canUnlock)
					.build());

	/**
	 * Charge pair 30F/160F and cooldown pair 60F/400F, added in the same charge-then-cooldown
	 * order as the other two-line cores.
	 */
	public static final RegistryObject<AbilityCore<GatherAbility>> GATHER = ABILITIES.register("gather", 
			() -> new AbilityCore.Builder<GatherAbility>("Gather", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, GatherAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(30F, 160F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(60F, 400F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/gather.png"))
					.setUnlockCheck(GatherAbility::canUnlock)
					.build());

	// ====================================================
	//                     HELMSMAN
	// ====================================================

	public static final RegistryObject<AbilityCore<SteadyHelmAbility>> STEADY_HELM = ABILITIES.register("steady_helm", 
			() -> new AbilityCore.Builder<SteadyHelmAbility>("Steady Helm", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, SteadyHelmAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/misc/helmsman.png"))
					.setUnlockCheck(SteadyHelmAbility::canUnlock)
					.build());

	/**
	 * The only core here that uses ContinuousComponent's tooltip (100F, 160F) in the slot other
	 * ACTION cores fill with a charge line. The icon is read from the "mineminenomi" namespace, as
	 * with Stealth, so it depends on that library's texture being present.
	 */
	public static final RegistryObject<AbilityCore<FullThrottleAbility>> FULL_THROTTLE = ABILITIES.register("full_throttle", 
			() -> new AbilityCore.Builder<FullThrottleAbility>("Full Throttle", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, FullThrottleAbility::new)
					.addAdvancedDescriptionLine(ContinuousComponent.getTooltip(100F, 160F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(600F, 1200F))
					.setIcon(new ResourceLocation("mineminenomi", "textures/abilities/cola_overdrive.png"))
					.setUnlockCheck(FullThrottleAbility::canUnlock)
					.build());

	// ====================================================
	//                       SCOUT
	// ====================================================

	public static final RegistryObject<AbilityCore<StealthAbility>> STEALTH = ABILITIES.register("stealth", 
			() -> new AbilityCore.Builder<StealthAbility>("Stealth", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, StealthAbility::new)
					.setIcon(new ResourceLocation("mineminenomi", "textures/abilities/stealth_foot.png"))
					.setUnlockCheck(StealthAbility::canUnlock)
					.build());
					
	/**
	 * Combines a single-value charge line (60F) with a cooldown pair of 12000F and 36000F. These
	 * are the largest tooltip values in the file, matched only by Manhunt's single 36000F. The
	 * icon reuses a texture under textures/misc instead of textures/abilities.
	 */
	public static final RegistryObject<AbilityCore<InvestigateAbility>> INVESTIGATE = ABILITIES.register("investigate", 
			() -> new AbilityCore.Builder<InvestigateAbility>("Investigate", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, InvestigateAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(60F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(12000F, 36000F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/misc/scout.png"))
					.setUnlockCheck(InvestigateAbility::canUnlock)
					.build());

	// ====================================================
	//                    ARCHAEOLOGIST
	// ====================================================

	public static final RegistryObject<AbilityCore<KeenEyeAbility>> KEEN_EYE = ABILITIES.register("keen_eye", 
			() -> new AbilityCore.Builder<KeenEyeAbility>("Keen Eye", JalverixAbilityCategories.getProfession(), AbilityType.PASSIVE, KeenEyeAbility::new)
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/keen_eye.png"))
					.setUnlockCheck(KeenEyeAbility::canUnlock)
					.build());

	/**
	 * Charge pair 24F/60F and cooldown pair 26F/80F. These are the smallest cooldown values among
	 * the cores that pass a pair.
	 */
	public static final RegistryObject<AbilityCore<BrushAbility>> BRUSH = ABILITIES.register("brush",
			() -> new AbilityCore.Builder<BrushAbility>("Brush", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, BrushAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(24F, 60F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(26F, 80F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/brush.png"))
					.setUnlockCheck(BrushAbility::canUnlock)
					.build());

	/**
	 * A new ability is added by following this same pattern: import its class, register a unique
	 * lowercase key, and build a core with a name, category, type, factory, icon and canUnlock
	 * reference. The new field picks up the same class-initialization timing as every other field
	 * here.
	 */
	public static final RegistryObject<AbilityCore<DecipherAbility>> DECIPHER = ABILITIES.register("decipher",
			() -> new AbilityCore.Builder<DecipherAbility>("Decipher", JalverixAbilityCategories.getProfession(), AbilityType.ACTION, DecipherAbility::new)
					.addAdvancedDescriptionLine(ChargeComponent.getTooltip(70F, 160F))
					.addAdvancedDescriptionLine(CooldownComponent.getTooltip(600F, 1200F))
					.setIcon(new ResourceLocation("zitoenpiece", "textures/abilities/decipher.png"))
					.setUnlockCheck(DecipherAbility::canUnlock)
					.build());
}
