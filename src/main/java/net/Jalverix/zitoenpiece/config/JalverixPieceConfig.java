/*
 * Builds the mod's common ForgeConfigSpec and exposes typed accessors over it. The static block
 * makes one builder, lets the nested Common constructor define every entry section by section with
 * push and pop, and only then builds COMMON_SPEC, so every handle exists before the spec is
 * sealed. Callers read values in three ways: through COMMON's final fields, through static getters
 * that convert units (minutes to ticks, hours to milliseconds) or build BlockPos values, or
 * through static shortcut fields. The constructor points each shortcut at the same handle as a
 * Common field, and all of this runs during class initialization.
 */
package net.Jalverix.zitoenpiece.config;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.blackmarket.StockPoolEntry;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipe;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.common.Mod;

/**
 * Every member of the outer class is static. Per-entry handles live on the nested Common instance,
 * and a subset is mirrored into the static shortcut fields below.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JalverixPieceConfig {

   /**
    * The sealed spec holds every entry that Common defines, plus whatever
    * ConqRewardConfig.register adds through the same builder. It is assigned in the static block
    * after COMMON, so build() runs only once the constructor has finished defining entries.
    */
   public static final ForgeConfigSpec COMMON_SPEC;
   /**
    * This is the single Common instance, whose final fields are the config handles. Most getters
    * in this class read through it instead of through the static shortcuts.
    */
   public static final JalverixPieceConfig.Common COMMON;
   /**
    * The shortcut handles from here down to PROFESSION_SYSTEM_ENABLED are non-final and have no
    * initializer. Each one stays null until the Common constructor assigns it the same object it
    * stores in the matching Common field, so reading either route gives the same value.
    */
   public static ForgeConfigSpec.BooleanValue LIMB_SYSTEM_ENABLED;
   public static ForgeConfigSpec.DoubleValue LIMB_SEVER_CHANCE_MULTIPLIER;
   public static ForgeConfigSpec.DoubleValue LIMB_NON_DF_CHANCE_MULTIPLIER;
   public static ForgeConfigSpec.IntValue LIMB_SEVER_COOLDOWN_TICKS;
   public static ForgeConfigSpec.IntValue LIMB_MIN_DAMAGE_THRESHOLD;
   public static ForgeConfigSpec.IntValue LIMB_LOGIA_REGEN_TICKS;
   /**
    * The constructor assigns these clash shortcuts through the qualified class name. Each one
    * mirrors a handle defined inside the clash_system section.
    */
   public static ForgeConfigSpec.BooleanValue CLASH_SYSTEM_ENABLED;
   public static ForgeConfigSpec.IntValue CLASH_TRIGGER_CHANCE;
   public static ForgeConfigSpec.IntValue CLASH_WINDOW_TICKS;
   public static ForgeConfigSpec.IntValue CLASH_DURATION_TICKS;
   public static ForgeConfigSpec.IntValue CLASH_COOLDOWN_TICKS;
   public static ForgeConfigSpec.DoubleValue CLASH_BOSS_HAKI_HANDICAP;
   public static ForgeConfigSpec.DoubleValue CLASH_WINNER_OVERUSE_RECHARGE;
   public static ForgeConfigSpec.DoubleValue CLASH_LOSER_OVERUSE_RECHARGE;
   public static ForgeConfigSpec.IntValue CLASH_DIZZY_DURATION;
   public static ForgeConfigSpec.DoubleValue CLASH_CAMERA_SHAKE_INTENSITY;
   public static ForgeConfigSpec.BooleanValue AGE_SYSTEM_ENABLED;
   /**
    * The three Zoan Blade getters at the end of the outer class read these shortcuts rather than
    * COMMON. The constructor sets them from the zoan_blade_system section.
    */
   public static ForgeConfigSpec.BooleanValue ZOAN_BLADE_SYSTEM_ENABLED;
   public static ForgeConfigSpec.IntValue ZOAN_BLADE_NATURAL_FUSION_CHANCE;
   public static ForgeConfigSpec.BooleanValue ZOAN_BLADE_ALLOW_DF_USERS;
   public static ForgeConfigSpec.BooleanValue PROFESSION_SYSTEM_ENABLED;

   /**
    * Needs both the master traits.enabled switch and the trait's own toggle under
    * traits.individual. Because && short-circuits, the per-trait handle is not read while the
    * master switch is off. The map holds an entry for every Trait constant because the constructor
    * loops over Trait.values(). Example: with the master switch true and BLINDED left at its
    * default of false, this returns false for BLINDED.
    */
   public static boolean isTraitEnabled(Trait trait) {
      return COMMON.traitSystemEnabled.get() && COMMON.traitEnabled.get(trait).get();
   }

   @SuppressWarnings("unchecked")
   public static List<String> getBeastkeeperTameableEntities() {
      // Casts the List<? extends String> value to List<String>. The cast is unchecked, so element
      // types rest on the validator passed to defineList for tameableEntities: an element must be
      // a String for which func_208304_a returns non-null.
      return (List<String>) COMMON.beastkeeperTameableEntities.get();
   }

   @SuppressWarnings("unchecked")
   public static List<String> getForgeRecipes() {
      // This is the same unchecked cast over the smith_forging.recipes list. Elements there must
      // pass ForgeRecipe::isValidSyntax as given at definition.
      return (List<String>) COMMON.forgeRecipes.get();
   }

   /**
    * Builds a fresh BlockPos on every call from the three shanks handles, unboxing each Integer
    * with intValue(). X and Z lie in -30,000,000 to 30,000,000 and Y lies in 0 to 256, following
    * their defineInRange bounds.
    */
   public static BlockPos getShanksSpawnPosition() {
      return new BlockPos(
         COMMON.shanksSpawnX.get().intValue(),
         COMMON.shanksSpawnY.get().intValue(),
         COMMON.shanksSpawnZ.get().intValue()
      );
   }

   public static boolean isProximityChatEnabled() {
      return COMMON.proximityChatEnabled.get();
   }

   public static boolean isProximityChatOpBypass() {
      return COMMON.proximityChatOpBypass.get();
   }

   /**
    * The three radii are separate 1 to 512 ranges. Nothing here keeps whisper below normal or
    * normal below shout; the defaults of 5, 20 and 40 give that order, but an edited file need
    * not.
    */
   public static int getProximityChatNormalRadius() {
      return COMMON.proximityChatNormalRadius.get();
   }

   public static int getProximityChatShoutRadius() {
      return COMMON.proximityChatShoutRadius.get();
   }

   public static int getProximityChatWhisperRadius() {
      return COMMON.proximityChatWhisperRadius.get();
   }

   public static boolean isProximityConnectionMessagesHidden() {
      return COMMON.proximityConnectionMessagesHidden.get();
   }

   public static boolean isProximityPlayerListHidden() {
      return COMMON.proximityPlayerListHidden.get();
   }

   /**
    * This radius is separate from the chat radii. Per its key comment, it serves both the
    * connection-message and player-list options.
    */
   public static int getProximityVisibilityRadius() {
      return COMMON.proximityVisibilityRadius.get();
   }

   /**
    * Returns the raw setting, including the -1 sentinel that the overuseLimit key comment defines
    * as no limit. Callers must test for -1 before treating the value as a ceiling.
    */
   public static int getHakiOveruseLimit() {
      return COMMON.hakiOveruseLimit.get();
   }

   /**
    * Builds a new BlockPos per call from the lala handles, nested under summoning_contracts.lala.
    * The ranges match the other spawn positions.
    */
   public static BlockPos getLalaSpawnPosition() {
      return new BlockPos(
         COMMON.lalaSpawnX.get().intValue(),
         COMMON.lalaSpawnY.get().intValue(),
         COMMON.lalaSpawnZ.get().intValue()
      );
   }

   /**
    * The value is in seconds, unlike most durations here, which are ticks or minutes. It is
    * returned unconverted, so a caller comparing against tick counts must multiply by 20 itself.
    */
   public static int getLalaCooldownSeconds() {
      return COMMON.lalaCooldownSeconds.get();
   }

   public static boolean isProfessionSystemEnabled() {
      return COMMON.professionSystemEnabled.get();
   }

   /**
    * A profession counts as enabled only while the master profession_system.enabled switch is on.
    * After that, its individual toggle decides, and a name with no toggle counts as enabled.
    */
   public static boolean isProfessionEnabled(String professionPath) {
      if (!isProfessionSystemEnabled()) {
         return false;
      }
      // The key is matched exactly against the plain names the constructor inserts, such as
      // "navigator" or "smith". A HashMap lookup is case sensitive, so "Smith" finds nothing.
      ForgeConfigSpec.BooleanValue config = COMMON.professionEnabled.get(professionPath);
      // A missing entry yields true. Example: with the master switch on, "cook" set to false gives
      // false, while a name that has no toggle, such as "pirate", gives true.
      return config == null || config.get();
   }

   /**
    * A null ResourceLocation gives false. An unmatched path, by contrast, reaches the String
    * overload and gives true.
    */
   public static boolean isProfessionEnabled(ResourceLocation profession) {
      if (profession == null) {
         return false;
      }
      // Only the value returned by func_110623_a is used as the map key, so two locations that
      // share that value but differ otherwise resolve to the same toggle.
      return isProfessionEnabled(profession.func_110623_a());
   }

   /**
    * Returns a whole-number percentage between 0 and 100. The key comment gives 100 as full
    * vanilla dropping.
    */
   public static int getDeathInventoryLossPercent() {
      return COMMON.deathInventoryLossPercent.get();
   }

   public static int getNewspaperDeliveryIntervalMinutes() {
      return COMMON.newspaperDeliveryIntervalMinutes.get();
   }

   /**
    * Converts minutes to ticks at 20 ticks per second. Example: the default of 60 gives 60 × 60 ×
    * 20 = 72,000 ticks. The maximum of 10,080 minutes gives 12,096,000, which still fits in an
    * int, and 0 stays 0, which the key comment defines as no automatic delivery.
    */
   public static int getNewspaperDeliveryIntervalTicks() {
      return COMMON.newspaperDeliveryIntervalMinutes.get() * 60 * 20;
   }

   public static boolean isNewspaperSubscriptionRequired() {
      return COMMON.newspaperSubscriptionRequired.get();
   }

   /**
    * The cost is stored as a LongValue because the defineInRange call uses long literals. Its
    * range is 0 to 1,000,000,000 Belly.
    */
   public static long getNewspaperSubscriptionCost() {
      return COMMON.newspaperSubscriptionCost.get();
   }

   /**
    * Uses the same minutes-to-ticks conversion. Example: the default of 10 gives 12,000 ticks.
    * Zero stays zero, which the key comment defines as packages never despawning, so callers must
    * test for it before scheduling a despawn.
    */
   public static int getNewspaperPackageLifetimeTicks() {
      return COMMON.newspaperPackageLifetimeMinutes.get() * 60 * 20;
   }

   public static long getNewspaperPremiumCost() {
      return COMMON.newspaperPremiumCost.get();
   }

   public static boolean isBlackMarketEnabled() {
      return COMMON.blackMarketEnabled.get();
   }

   /**
    * The int minutes are widened to long by the 60_000L literal before multiplying. Example: the
    * default of 30 gives 1,800,000 ms, and the maximum of 240 gives 14,400,000 ms.
    */
   public static long getBlackMarketTravelMillis() {
      return COMMON.blackMarketTravelMinutes.get() * 60_000L;
   }

   /**
    * The grace window is measured separately from the travel window. With the defaults, the
    * merchant's total wait is 30 + 5 minutes, or 2,100,000 ms, if the caller adds the two getters.
    */
   public static long getBlackMarketGraceMillis() {
      return COMMON.blackMarketGraceMinutes.get() * 60_000L;
   }

   /**
    * Hours become milliseconds at 3,600,000 per hour. Example: the default of 24 gives 86,400,000
    * ms, and a setting of 0 gives 0 ms.
    */
   public static long getBlackMarketLockoutMillis() {
      return COMMON.blackMarketLockoutHours.get() * 3_600_000L;
   }

   /**
    * The minimum range of 20 to 5000 and the maximum range of 50 to 10000 overlap. Nothing here
    * orders the two values, so a file can set the minimum above the maximum.
    */
   public static int getBlackMarketMeetupMinDistance() {
      return COMMON.blackMarketMeetupMinDistance.get();
   }

   public static int getBlackMarketMeetupMaxDistance() {
      return COMMON.blackMarketMeetupMaxDistance.get();
   }

   public static int getBlackMarketSpawnRadius() {
      return COMMON.blackMarketSpawnRadius.get();
   }

   /**
    * Example: the default of 360 minutes gives 21,600,000 ms. The lower bound of 5 minutes keeps
    * the result at 300,000 ms or more.
    */
   public static long getBlackMarketRestockMillis() {
      return COMMON.blackMarketRestockMinutes.get() * 60_000L;
   }

   public static int getBlackMarketStockSize() {
      return COMMON.blackMarketStockSize.get();
   }

   /**
    * The long literal matters here. The maximum of 720 hours gives 720 × 3,600,000 = 2,592,000,000
    * ms, which exceeds the int maximum of 2,147,483,647. The default of 48 gives 172,800,000 ms.
    */
   public static long getBlackMarketListingExpiryMillis() {
      return COMMON.blackMarketListingExpiryHours.get() * 3_600_000L;
   }

   public static long getBlackMarketListingFee() {
      return COMMON.blackMarketListingFee.get();
   }

   public static long getBlackMarketAnonymousSurcharge() {
      return COMMON.blackMarketAnonymousSurcharge.get();
   }

   /**
    * Returns a whole percentage in 0 to 100. The key comment says this is the share the merchant
    * keeps from a sale.
    */
   public static int getBlackMarketSaleCutPercent() {
      return COMMON.blackMarketSaleCutPercent.get();
   }

   @SuppressWarnings("unchecked")
   public static List<String> getBlackMarketStock() {
      // Another unchecked cast, over black_market.stock. Its elements were constrained at
      // definition by StockPoolEntry::isValidSyntax.
      return (List<String>) COMMON.blackMarketStock.get();
   }

   /**
    * Limits separate entries per player, with a range of 1 to 32. The key comment says topping up
    * an existing entry uses no new slot.
    */
   public static int getBlackMarketMaxListings() {
      return COMMON.blackMarketMaxListings.get();
   }

   public static long getBlackMarketMinPrice() {
      return COMMON.blackMarketMinPrice.get();
   }

   /**
    * Built from navy_events.spawnX, spawnY and spawnZ. The Shanks, Shamrock, hunt and colosseum
    * sections are nested under that same navy_events section.
    */
   public static BlockPos getNavyEventSpawnPosition() {
      return new BlockPos(
         COMMON.navyEventSpawnX.get().intValue(),
         COMMON.navyEventSpawnY.get().intValue(),
         COMMON.navyEventSpawnZ.get().intValue()
      );
   }

   public static boolean isMissionTeleportEnabled() {
      return COMMON.allowMissionTeleport.get();
   }

   /**
    * The value is already stored in ticks, so it is returned unconverted. The default of 600 is 30
    * seconds at 20 ticks per second.
    */
   public static int getMissionTeleportCooldownTicks() {
      return COMMON.missionTeleportCooldownTicks.get();
   }

   /**
    * Example: the default of 30 minutes gives 36,000 ticks. The range of 5 to 1440 maps to 6,000
    * to 1,728,000 ticks.
    */
   public static int getNavyEventCooldownTicks() {
      return COMMON.navyEventCooldownMinutes.get() * 60 * 20;
   }

   public static BlockPos getShamrockSpawnPosition() {
      return new BlockPos(
         COMMON.shamrockSpawnX.get().intValue(),
         COMMON.shamrockSpawnY.get().intValue(),
         COMMON.shamrockSpawnZ.get().intValue()
      );
   }

   /**
    * Example: the default of 20 minutes gives 24,000 ticks. The range of 5 to 120 minutes bounds
    * the result to 6,000 to 144,000 ticks.
    */
   public static int getHuntDurationTicks() {
      return COMMON.huntDurationMinutes.get() * 60 * 20;
   }

   /**
    * The despawn timeout lives in world_events.boss_settings. Example: the default of 20 minutes
    * gives 24,000 ticks.
    */
   public static int getWorldEventDespawnTimeoutTicks() {
      return COMMON.worldEventDespawnTimeoutMinutes.get() * 60 * 20;
   }

   /**
    * Example: the default of 60 minutes gives 72,000 ticks. The upper bound of 1440 gives
    * 1,728,000, well inside int range.
    */
   public static int getWorldEventCheckIntervalTicks() {
      return COMMON.worldEventCheckIntervalMinutes.get() * 60 * 20;
   }

   /**
    * These three getters read the static shortcut fields rather than COMMON. They return the same
    * values, because the constructor assigns each shortcut the handle it also stores in Common.
    */
   public static boolean isZoanBladeSystemEnabled() {
      return ZOAN_BLADE_SYSTEM_ENABLED.get();
   }

   public static int getZoanBladeNaturalFusionChance() {
      return ZOAN_BLADE_NATURAL_FUSION_CHANCE.get();
   }

   public static boolean canDFUsersUseZoanBlades() {
      return ZOAN_BLADE_ALLOW_DF_USERS.get();
   }

   static {
      // The builder is local to this block. Every define must happen between its creation and
      // build(), which is why Common takes it as a constructor argument.
      ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
      // Constructing Common both defines all entries and assigns the static shortcut handles. Any
      // first use of this class therefore populates them before anything else can read them.
      COMMON = new JalverixPieceConfig.Common(BUILDER);
      // Building after the constructor returns seals every entry defined above into one spec.
      // Whatever section is still pushed at this point stays part of the last entries' paths.
      COMMON_SPEC = BUILDER.build();
   }

   /**
    * Holds one final handle per entry, plus two lookup maps. Its constructor fixes the whole
    * config layout, because each entry's file path comes from the sections pushed at the moment it
    * is defined.
    */
   public static class Common {
      public final ForgeConfigSpec.IntValue deathInventoryLossPercent;
      public final ForgeConfigSpec.LongValue yonkoMinBounty;
      public final ForgeConfigSpec.IntValue yonkoMinCrewSize;
      public final ForgeConfigSpec.IntValue yonkoMinDoriki;
      public final ForgeConfigSpec.IntValue yonkoMinTerritories;
      public final ForgeConfigSpec.IntValue yonkoMaxTerritories;
      public final ForgeConfigSpec.IntValue yonkoMaxStrikes;
      public final ForgeConfigSpec.IntValue yonkoDuelCooldownTicks;
      public final ForgeConfigSpec.IntValue yonkoDuelAcceptTimeSeconds;
      public final ForgeConfigSpec.IntValue yonkoMaxOfflineDays;
      public final ForgeConfigSpec.IntValue newspaperDeliveryIntervalMinutes;
      public final ForgeConfigSpec.BooleanValue newspaperSubscriptionRequired;
      public final ForgeConfigSpec.LongValue newspaperSubscriptionCost;
      public final ForgeConfigSpec.IntValue newspaperPackageLifetimeMinutes;
      public final ForgeConfigSpec.LongValue newspaperPremiumCost;
      public final ForgeConfigSpec.BooleanValue marineInCharacterCreator;
      public final ForgeConfigSpec.BooleanValue revolutionaryInCharacterCreator;
      public final ForgeConfigSpec.IntValue colosseumMinPlayers;
      public final ForgeConfigSpec.IntValue colosseumMaxPlayers;
      public final ForgeConfigSpec.IntValue colosseumEntryFee;
      public final ForgeConfigSpec.ConfigValue<String> colosseumPrizeItem;
      public final ForgeConfigSpec.BooleanValue colosseumKeepInventory;
      public final ForgeConfigSpec.BooleanValue colosseumNoStatLoss;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP1X;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP1Y;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP1Z;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP2X;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP2Y;
      public final ForgeConfigSpec.DoubleValue colosseumArenaP2Z;
      public final ForgeConfigSpec.BooleanValue proximityChatEnabled;
      public final ForgeConfigSpec.BooleanValue proximityChatOpBypass;
      public final ForgeConfigSpec.IntValue proximityChatNormalRadius;
      public final ForgeConfigSpec.IntValue proximityChatShoutRadius;
      public final ForgeConfigSpec.IntValue proximityChatWhisperRadius;
      public final ForgeConfigSpec.BooleanValue proximityConnectionMessagesHidden;
      public final ForgeConfigSpec.BooleanValue proximityPlayerListHidden;
      public final ForgeConfigSpec.IntValue proximityVisibilityRadius;
      public final ForgeConfigSpec.IntValue hakiOveruseLimit;
      public final ForgeConfigSpec.BooleanValue traitSystemEnabled;
      /**
       * Filled in the traits.individual loop with one entry per Trait constant. isTraitEnabled
       * relies on that completeness for any Trait it is given.
       */
      public final Map<Trait, ForgeConfigSpec.BooleanValue> traitEnabled = new HashMap<>();
      /**
       * Maps the plain profession names to the same handles held by the professionXxxEnabled
       * fields. Only the thirteen names put in the constructor are present.
       */
      public final Map<String, ForgeConfigSpec.BooleanValue> professionEnabled = new HashMap<>();
      public final ForgeConfigSpec.ConfigValue<List<? extends String>> beastkeeperTameableEntities;
      public final ForgeConfigSpec.ConfigValue<List<? extends String>> forgeRecipes;
      public final ForgeConfigSpec.BooleanValue familyNamesEnabled;
      public final ForgeConfigSpec.IntValue lalaSpawnX;
      public final ForgeConfigSpec.IntValue lalaSpawnY;
      public final ForgeConfigSpec.IntValue lalaSpawnZ;
      public final ForgeConfigSpec.IntValue lalaCooldownSeconds;
      public final ForgeConfigSpec.BooleanValue professionSystemEnabled;
      public final ForgeConfigSpec.BooleanValue professionNavigatorEnabled;
      public final ForgeConfigSpec.BooleanValue professionCookEnabled;
      public final ForgeConfigSpec.BooleanValue professionShipwrightEnabled;
      public final ForgeConfigSpec.BooleanValue professionSmithEnabled;
      public final ForgeConfigSpec.BooleanValue professionScientistEnabled;
      public final ForgeConfigSpec.BooleanValue professionDoctorEnabled;
      public final ForgeConfigSpec.BooleanValue professionArchaeologistEnabled;
      public final ForgeConfigSpec.BooleanValue professionFarmerEnabled;
      public final ForgeConfigSpec.BooleanValue professionScoutEnabled;
      public final ForgeConfigSpec.BooleanValue professionMerchantEnabled;
      public final ForgeConfigSpec.BooleanValue professionHelmsmanEnabled;
      public final ForgeConfigSpec.BooleanValue professionFishermanEnabled;
      public final ForgeConfigSpec.BooleanValue professionBeastkeeperEnabled;
      public final ForgeConfigSpec.BooleanValue allowMissionTeleport;
      public final ForgeConfigSpec.IntValue missionTeleportCooldownTicks;
      public final ForgeConfigSpec.IntValue honorDorikiThreshold;
      public final ForgeConfigSpec.IntValue honorPenalty;
      public final ForgeConfigSpec.BooleanValue honorSystemEnabled;
      public final ForgeConfigSpec.IntValue territoryYonkoMaxSize;
      public final ForgeConfigSpec.IntValue territorySupremeCommanderMaxSize;
      public final ForgeConfigSpec.BooleanValue limbSystemEnabled;
      public final ForgeConfigSpec.DoubleValue limbSeverChanceMultiplier;
      public final ForgeConfigSpec.DoubleValue limbNonDFChanceMultiplier;
      public final ForgeConfigSpec.IntValue limbSeverCooldownTicks;
      public final ForgeConfigSpec.IntValue limbMinDamageThreshold;
      public final ForgeConfigSpec.IntValue limbLogiaRegenTicks;
      public final ForgeConfigSpec.BooleanValue blackMarketEnabled;
      public final ForgeConfigSpec.IntValue blackMarketTravelMinutes;
      public final ForgeConfigSpec.IntValue blackMarketGraceMinutes;
      public final ForgeConfigSpec.IntValue blackMarketLockoutHours;
      public final ForgeConfigSpec.IntValue blackMarketMeetupMinDistance;
      public final ForgeConfigSpec.IntValue blackMarketMeetupMaxDistance;
      public final ForgeConfigSpec.IntValue blackMarketSpawnRadius;
      public final ForgeConfigSpec.IntValue blackMarketRestockMinutes;
      public final ForgeConfigSpec.IntValue blackMarketStockSize;
      public final ForgeConfigSpec.IntValue blackMarketListingExpiryHours;
      public final ForgeConfigSpec.LongValue blackMarketListingFee;
      public final ForgeConfigSpec.LongValue blackMarketAnonymousSurcharge;
      public final ForgeConfigSpec.IntValue blackMarketSaleCutPercent;
      public final ForgeConfigSpec.IntValue blackMarketMaxListings;
      public final ForgeConfigSpec.LongValue blackMarketMinPrice;
      public final ForgeConfigSpec.ConfigValue<List<? extends String>> blackMarketStock;
      public final ForgeConfigSpec.BooleanValue territorySystemEnabled;
      public final ForgeConfigSpec.IntValue territorySizeDefault;
      public final ForgeConfigSpec.IntValue territoryMinDistance;
      public final ForgeConfigSpec.BooleanValue allowBlockDestruction;
      public final ForgeConfigSpec.BooleanValue allowAbilities;
      public final ForgeConfigSpec.BooleanValue allowBlockRestoration;
      public final ForgeConfigSpec.BooleanValue allowStatLoss;
      public final ForgeConfigSpec.BooleanValue allowDeath;
      public final ForgeConfigSpec.ConfigValue<String> marineRankRequired;
      public final ForgeConfigSpec.ConfigValue<String> revoRankRequired;
      public final ForgeConfigSpec.BooleanValue allowEntityDamage;
      public final ForgeConfigSpec.IntValue restorationInterval;
      public final ForgeConfigSpec.IntValue restorationAmount;
      public final ForgeConfigSpec.IntValue restorationDistance;
      public final ForgeConfigSpec.IntValue unconsciousTime;
      public final ForgeConfigSpec.IntValue coreDefaultHp;
      public final ForgeConfigSpec.IntValue coreDefaultArmor;
      public final ForgeConfigSpec.IntValue coreUpgradeHpCost;
      public final ForgeConfigSpec.IntValue coreUpgradeArmorCost;
      public final ForgeConfigSpec.IntValue coreUpgradeHpAmount;
      public final ForgeConfigSpec.IntValue coreUpgradeArmorAmount;
      public final ForgeConfigSpec.IntValue coreUpgradeSizeCost;
      public final ForgeConfigSpec.IntValue coreUpgradeSizeAmount;
      public final ForgeConfigSpec.IntValue coreMaxSize;
      public final ForgeConfigSpec.IntValue maintenanceCostBelly;
      public final ForgeConfigSpec.IntValue maintenanceIntervalTicks;
      public final ForgeConfigSpec.IntValue maintenanceDecayHp;
      public final ForgeConfigSpec.BooleanValue clashSystemEnabled;
      public final ForgeConfigSpec.IntValue clashTriggerChance;
      public final ForgeConfigSpec.IntValue clashWindowTicks;
      public final ForgeConfigSpec.IntValue clashDurationTicks;
      public final ForgeConfigSpec.IntValue clashCooldownTicks;
      public final ForgeConfigSpec.DoubleValue clashBossHakiHandicap;
      public final ForgeConfigSpec.DoubleValue clashWinnerOveruseRecharge;
      public final ForgeConfigSpec.DoubleValue clashLoserOveruseRecharge;
      public final ForgeConfigSpec.IntValue clashDizzyDuration;
      public final ForgeConfigSpec.DoubleValue clashCameraShakeIntensity;
      public final ForgeConfigSpec.BooleanValue ageSystemEnabled;

      // World Event System
      public final ForgeConfigSpec.BooleanValue worldEventsEnabled;
      public final ForgeConfigSpec.IntValue worldEventCheckIntervalMinutes;
      public final ForgeConfigSpec.IntValue worldEventDespawnTimeoutMinutes;
      public final ForgeConfigSpec.DoubleValue worldEventHealPerSecond;
      public final ForgeConfigSpec.DoubleValue worldEventHealthPerPlayerPercent;
      public final ForgeConfigSpec.DoubleValue worldEventEngagementRange;

      // Shanks World Boss
      public final ForgeConfigSpec.IntValue shanksMinPlayers;
      public final ForgeConfigSpec.DoubleValue shanksMinDoriki;
      public final ForgeConfigSpec.IntValue shanksSpawnX;
      public final ForgeConfigSpec.IntValue shanksSpawnY;
      public final ForgeConfigSpec.IntValue shanksSpawnZ;

      // Navy Admiral Events (traitor/yonko)
      public final ForgeConfigSpec.IntValue navyEventSpawnX;
      public final ForgeConfigSpec.IntValue navyEventSpawnY;
      public final ForgeConfigSpec.IntValue navyEventSpawnZ;
      public final ForgeConfigSpec.IntValue navyEventCooldownMinutes;

      // Shamrock Hunting World Event
      public final ForgeConfigSpec.IntValue shamrockMinPlayers;
      public final ForgeConfigSpec.LongValue shamrockMinBounty;
      public final ForgeConfigSpec.IntValue shamrockSpawnX;
      public final ForgeConfigSpec.IntValue shamrockSpawnY;
      public final ForgeConfigSpec.IntValue shamrockSpawnZ;

      // Native Hunting Competition
      public final ForgeConfigSpec.IntValue huntMinPlayers;
      public final ForgeConfigSpec.IntValue huntMinDistance;
      public final ForgeConfigSpec.IntValue huntMaxDistance;
      public final ForgeConfigSpec.IntValue huntDurationMinutes;
      public final ForgeConfigSpec.IntValue huntServantCount;
      public final ForgeConfigSpec.IntValue huntDragonCount;
      public final ForgeConfigSpec.IntValue huntMarineCount;
      public final ForgeConfigSpec.IntValue huntRaiderWaveSize;

      // Zoan Blade System
      public final ForgeConfigSpec.BooleanValue zoanBladeSystemEnabled;
      public final ForgeConfigSpec.IntValue zoanBladeNaturalFusionChance;
      public final ForgeConfigSpec.BooleanValue zoanBladeAllowDFUsers;

      public Common(ForgeConfigSpec.Builder builder) {
         // Receives the same builder before any section here is pushed, so its entries end up in
         // COMMON_SPEC alongside this class's entries.
         ConqRewardConfig.register(builder);

         // Each comment(...).push(name) attaches the comment to a new section named name. Every
         // define until the matching pop() is stored under that section's path.
         builder.comment(
            "Haki System Settings",
            "Config for the Haki bar (overuse)."
         ).push("haki_system");
         this.hakiOveruseLimit = builder
            .comment(
               "Hard ceiling on a player's maximum Haki Overuse (the haki bar).",
               "Overuse normally scales with total Haki exp (totalExp x 140).",
               "This caps that maximum to a flat value regardless of exp.",
               "-1 = no limit (default behaviour)."
            )
            .defineInRange("overuseLimit", -1, -1, Integer.MAX_VALUE);
         builder.pop();

         // Combat System Configuration
         builder.comment("Combat").push("combat");
         this.deathInventoryLossPercent = builder.comment(
            "Percentage of your inventory dropped on death.",
            "100 is vanilla behaviour, everything drops.",
            "30 means roughly 30% of your item stacks drop and you",
            "keep the rest. Counts hotbar, main inventory, armour",
            "and offhand together.",
            "Ignored entirely when the keepInventory gamerule is on."
         ).defineInRange("deathInventoryLossPercent", 100, 0, 100);
         builder.pop();

         // This section also holds yonkoMaxSize and supremeCommanderMaxSize. Those two territory
         // keys therefore live under yonko_requirements rather than territory_system.
         builder.comment(
            "Yonko System Requirements",
            "Hard gates that must ALL be met to qualify for Yonko.",
            "Fraud trait skips the doriki requirement."
         ).push("yonko_requirements");
         // The long literals select the LongValue overload. A minimum of 1,000,000 means the
         // bounty gate can never be set to zero.
         this.yonkoMinBounty = builder
            .comment("Minimum bounty (in Berries) for Yonko eligibility.")
            .defineInRange("minimumBounty", 1_000_000_000L, 1_000_000L, Long.MAX_VALUE);
         this.yonkoMinDoriki = builder
            .comment("Minimum doriki for Yonko eligibility. Fraud trait skips this.")
            .defineInRange("minimumDoriki", 8000, 0, 1_000_000);
         this.yonkoMinCrewSize = builder
            .comment("Minimum crew members (excluding captain) for Yonko eligibility.")
            .defineInRange("minimumCrewMembers", 4, 1, 100);
         // Its range of 0 to 10 allows a zero requirement, while maxTerritories starts at 1.
         // Nothing here compares the minimum against the maximum.
         this.yonkoMinTerritories = builder
            .comment("Minimum territories owned by the crew for Yonko eligibility.")
            .defineInRange("minimumTerritories", 1, 0, 10);
         this.yonkoMaxTerritories = builder
            .comment("Maximum territories a Yonko crew can own.")
            .defineInRange("maxTerritories", 2, 1, 10);
         this.territoryYonkoMaxSize = builder
            .comment("Maximum territory radius for a Yonko crew's territories.")
            .defineInRange("yonkoMaxSize", 150, 10, 1000);
         this.territorySupremeCommanderMaxSize = builder
            .comment("Maximum territory radius for the Revolutionary Supreme Commander.")
            .defineInRange("supremeCommanderMaxSize", 150, 10, 1000);
         this.yonkoMaxStrikes = builder
            .comment("Number of strikes before a Yonko is demoted.")
            .defineInRange("maxStrikes", 5, 1, 20);
         this.yonkoDuelCooldownTicks = builder
            .comment("Cooldown in ticks before a candidate or Yonko can be involved in another Yonko duel.", "360000 = 5 in-game hours.")
            .defineInRange("duelCooldownTicks", 360000, 1200, 1728000);
         this.yonkoDuelAcceptTimeSeconds = builder
            .comment("Seconds a Yonko has to accept a challenge before it expires.", "1800 = 30 minutes.")
            .defineInRange("duelAcceptTimeSeconds", 1800, 60, 7200);
         // Zero is an in-range value that the key comment defines as turning inactivity demotion
         // off, so callers must handle it separately from a day count.
         this.yonkoMaxOfflineDays = builder
            .comment("Maximum real-time days a Yonko can be offline before automatic demotion.", "0 = disabled (no inactivity demotion).")
            .defineInRange("maxOfflineDays", 5, 0, 90);
         builder.pop();

         // Proximity-based chat replaces the global broadcast. Private message
         // commands are disabled while it is active.
         builder.comment("Proximity Chat")
            .push("proximity_chat");
         this.proximityChatEnabled = builder
            .comment(
               "When true, chat only reaches nearby players.",
               "Private message commands are also disabled while this is on."
            )
            .define("enabled", false);
         this.proximityChatOpBypass = builder
            .comment(
               "When true, players with permission level 2 or higher",
               "hear all chat regardless of distance and may still use",
               "the normally blocked commands."
            )
            .define("opBypass", false);
         this.proximityChatNormalRadius = builder
            .comment("Blocks a normal message travels.")
            .defineInRange("normalRadius", 20, 1, 512);
         this.proximityChatShoutRadius = builder
            .comment("Blocks a shout travels. Prefix a message with ! to shout.")
            .defineInRange("shoutRadius", 40, 1, 512);
         this.proximityChatWhisperRadius = builder
            .comment("Blocks a whisper travels. Prefix a message with # to whisper.")
            .defineInRange("whisperRadius", 5, 1, 512);
         // Both hide options default to true, but the key comments tie them to the visibility
         // radius, not to proximityChatEnabled.
         this.proximityConnectionMessagesHidden = builder
            .comment(
               "When true, join and leave messages only reach players",
               "within the visibility radius of the connecting player."
            )
            .define("hideConnectionMessages", true);
         this.proximityPlayerListHidden = builder
            .comment(
               "When true, the tab player list only shows players",
               "within the visibility radius."
            )
            .define("hidePlayerList", true);
         this.proximityVisibilityRadius = builder
            .comment(
               "Blocks within which another player is considered visible",
               "for connection messages and the player list."
            )
            .defineInRange("visibilityRadius", 64, 1, 512);
         builder.pop();

         // Morgans News paper delivery and its subscription economy.
         builder.comment("Morgans News Delivery")
            .push("newspaper_delivery");
         // The bound is written as 7 × 24 × 60 = 10,080 minutes, one week, and 0 is allowed so
         // delivery can be switched off.
         this.newspaperDeliveryIntervalMinutes = builder
            .comment(
               "Real minutes between newspaper editions being delivered.",
               "0 disables automatic delivery entirely."
            )
            .defineInRange("deliveryIntervalMinutes", 60, 0, 7 * 24 * 60);
         this.newspaperSubscriptionRequired = builder
            .comment(
               "When true, only subscribed players receive a delivery.",
               "When false, every online player gets one and nobody is charged."
            )
            .define("subscriptionRequired", true);
         // Stored as a LongValue in Belly. A value of 0 is in range, which makes deliveries free
         // while still requiring a subscription.
         this.newspaperSubscriptionCost = builder
            .comment(
               "Belly charged to a subscriber for each delivered issue.",
               "If they cannot pay, their subscription is cancelled."
            )
            .defineInRange("subscriptionCost", 5_000L, 0L, 1_000_000_000L);
         this.newspaperPackageLifetimeMinutes = builder
            .comment(
               "Real minutes a landed newspaper package survives before",
               "vanishing on its own. It drops nothing when it expires.",
               "0 means packages never despawn."
            )
            .defineInRange("packageLifetimeMinutes", 10, 0, 24 * 60);
         this.newspaperPremiumCost = builder
            .comment("One-time Belly cost for Premium archive access.")
            .defineInRange("premiumCost", 100_000L, 0L, 1_000_000_000L);
         builder.pop();

         // Navy Mission Configuration
         builder.comment("Navy Mission Settings")
            .push("navy_missions");
         // The two teleport keys sit in their own navy_missions section. They are read through
         // isMissionTeleportEnabled and getMissionTeleportCooldownTicks.
         this.allowMissionTeleport = builder
            .comment(
               "Allow players to teleport to their active mission location.",
               "Disabled by default."
            )
            .define("allowMissionTeleport", false);
         this.missionTeleportCooldownTicks = builder
            .comment(
               "Cooldown in ticks between mission teleports.",
               "600 = 30 seconds."
            )
            .defineInRange("missionTeleportCooldownTicks", 600, 0, 72000);
         builder.pop();

         // The Black Market merchant is reached over Den Den Mushi. Calling
         // him books a meetup; the merchant only appears once the player
         // reaches the point, and leaves again if they do not.
         builder.comment(
            "Black Market Settings",
            "The merchant is reached through a Den Den Mushi contact.",
            "Calling him books a meetup at a generated location."
         ).push("black_market");
         // The key name "enabled" recurs in many sections. The entries stay distinct only because
         // each is defined under a different pushed path, so moving a define outside its push
         // would change the key it reads.
         this.blackMarketEnabled = builder
            .comment("Enable or disable the black market entirely.")
            .define("enabled", true);
         this.blackMarketTravelMinutes = builder
            .comment("Real minutes a player has to reach the meetup point.")
            .defineInRange("travelMinutes", 30, 1, 240);
         this.blackMarketGraceMinutes = builder
            .comment(
               "Extra real minutes the merchant waits past the travel window",
               "before giving up and leaving."
            )
            .defineInRange("graceMinutes", 5, 0, 60);
         this.blackMarketLockoutHours = builder
            .comment("Real hours a player cannot contact the merchant after missing a meetup.")
            .defineInRange("lockoutHours", 24, 0, 7 * 24);
         // These overlapping bounds are the same pair that getBlackMarketMeetupMinDistance and
         // getBlackMarketMeetupMaxDistance return unchanged.
         this.blackMarketMeetupMinDistance = builder
            .comment("Minimum blocks from the player where a meetup point is generated.")
            .defineInRange("meetupMinDistance", 200, 20, 5000);
         this.blackMarketMeetupMaxDistance = builder
            .comment("Maximum blocks from the player where a meetup point is generated.")
            .defineInRange("meetupMaxDistance", 600, 50, 10000);
         this.blackMarketSpawnRadius = builder
            .comment("How close a player must get to the meetup point for the merchant to appear.")
            .defineInRange("spawnRadius", 10, 2, 64);
         this.blackMarketRestockMinutes = builder
            .comment("Real minutes between merchant stock rotations.")
            .defineInRange("restockMinutes", 360, 5, 7 * 24 * 60);
         this.blackMarketStockSize = builder
            .comment("How many distinct entries the merchant carries after a restock.")
            .defineInRange("stockSize", 12, 1, 32);
         this.blackMarketListingExpiryHours = builder
            .comment("Real hours before an unsold player listing expires and returns.")
            .defineInRange("listingExpiryHours", 48, 1, 30 * 24);
         this.blackMarketListingFee = builder
            .comment("Belly charged to list something on the market.")
            .defineInRange("listingFee", 5_000L, 0L, 1_000_000_000L);
         this.blackMarketAnonymousSurcharge = builder
            .comment("Extra Belly charged to hide the seller's name on a listing.")
            .defineInRange("anonymousSurcharge", 15_000L, 0L, 1_000_000_000L);
         this.blackMarketSaleCutPercent = builder
            .comment(
               "Percentage of the sale price the merchant keeps.",
               "The seller receives the remainder."
            )
            .defineInRange("saleCutPercent", 25, 0, 100);
         // Each default line follows the pipe format given in the key comment. Every element in a
         // loaded list must pass StockPoolEntry::isValidSyntax.
         this.blackMarketStock = builder
            .comment(
               "Items the merchant can carry.",
               "Format: item | pricePerPiece | minQty-maxQty | weight",
               "Weight controls how often an entry is picked relative to others."
            )
            .defineList(
               "stock",
               Arrays.asList(
                  "mineminenomi:golden_box | 250000 | 1-2 | 5",
                  "zitoenpiece:df_removal_token | 500000 | 1-1 | 2",
                  "zitoenpiece:poison_vial | 20000 | 1-3 | 20",
                  "zitoenpiece:cell_key | 75000 | 1-1 | 8",
                  "zitoenpiece:iron_box | 100000 | 3-5 | 10",
                  "zitoenpiece:trait_reroll | 100000 | 2-3 | 5",
                  "zitoenpiece:territory_flag | 100000 | 5-8 | 20"
               ),
               StockPoolEntry::isValidSyntax
            );
         this.blackMarketMaxListings = builder
            .comment(
               "How many separate entries one player may have listed at once.",
               "Topping up an existing entry does not use another slot."
            )
            .defineInRange("maxListings", 3, 1, 32);
         this.blackMarketMinPrice = builder
            .comment(
               "Lowest price per piece a player may ask.",
               "Stops the board filling with junk listed for nothing."
            )
            .defineInRange("minPrice", 100L, 1L, 1_000_000_000L);
         builder.pop();

         // Summoning contracts
         builder.comment(
            "Summoning Contract System",
            "Configure spawn locations and cooldowns for summoned bosses."
         ).push("summoning_contracts");
         // Pushes lala inside summoning_contracts, so the two pop calls below are both required:
         // the first closes lala and the second closes summoning_contracts.
         builder.push("lala");
         // The X and Z bounds of ±30,000,000 and the Y bound of 0 to 256 are repeated for every
         // spawn coordinate in this constructor.
         this.lalaSpawnX = builder.comment("X coordinate where Lala spawns.")
            .defineInRange("spawnX", 0, -30000000, 30000000);
         this.lalaSpawnY = builder.comment("Y coordinate where Lala spawns.")
            .defineInRange("spawnY", 64, 0, 256);
         this.lalaSpawnZ = builder.comment("Z coordinate where Lala spawns.")
            .defineInRange("spawnZ", 0, -30000000, 30000000);
         this.lalaCooldownSeconds = builder.comment(
            "Cooldown in seconds after Lala is defeated before the altar can be used again."
         ).defineInRange("cooldownSeconds", 300, 0, 86400);
         builder.pop();
         builder.pop();

         // System toggles section
         builder.comment("Family Name System Settings").push("family_names");
         this.familyNamesEnabled = builder.comment("Enable or disable the family name system.")
            .define("enabled", true);
         builder.pop();

         builder.comment("Beastkeeper Settings").push("beastkeeper");
         // The validator checks each element on its own: it must be a String, and func_208304_a
         // must return non-null for it.
         this.beastkeeperTameableEntities = builder.comment(
            "List of entity IDs that can be tamed by Beastkeepers.",
            "Format: \"modid:entity_name\"",
            "Example: \"minecraft:wolf\", \"mineminenomi:humandrill\""
         ).defineList("tameableEntities",
            Arrays.asList(
               "minecraft:wolf",
               "minecraft:cat",
               "minecraft:parrot",
               "minecraft:horse",
               "minecraft:donkey",
               "minecraft:mule",
               "minecraft:llama",
               "minecraft:fox",
               "minecraft:ocelot",
               "minecraft:polar_bear",
               "minecraft:panda",
               "minecraft:bee",
               "minecraft:iron_golem",
               "minecraft:snow_golem",
               "minecraft:ravager",
               "minecraft:hoglin",
               "minecraft:zoglin",
               "minecraft:piglin_brute",
               "mineminenomi:humandrill",
               "mineminenomi:sea_cow",
               "mineminenomi:den_den_mushi",
               "mineminenomi:lapahn",
               "mineminenomi:yagara_bull",
               "mineminenomi:fighting_fish",
               "mineminenomi:bananawani",
               "mineminenomi:white_walkie",
               "mineminenomi:panda_shark",
               "mineminenomi:flying_fish",
               "mineminenomi:blugori",
               "mineminenomi:blagori",
               "mineminenomi:kung_fu_dugong",
               "mineminenomi:wrestling_dugong",
               "mineminenomi:boxing_dugong",
               "mineminenomi:legendary_master_dugong",
               "mineminenomi:wandering_dugong"
            ),
            obj -> obj instanceof String && ResourceLocation.func_208304_a((String)obj) != null
         );
         builder.pop();

         builder.comment("Age System Settings").push("age_system");
         this.ageSystemEnabled = builder.comment("Enable or disable the age system.")
            .define("enabled", true);
         builder.pop();
         // Assigned after pop() because the handle returned by define stays valid once its section
         // is closed. Only the define call itself depends on which section is open.
         AGE_SYSTEM_ENABLED = this.ageSystemEnabled;

         // Honor system
         builder.comment("Honor System Settings").push("honor_system");
         this.honorSystemEnabled = builder.comment("Enable or disable the Honor system.")
            .define("enabled", true);
         this.honorDorikiThreshold = builder
            .comment("Doriki % difference required for Honor penalty.")
            .defineInRange("dorikiThreshold", 30, 0, 100);
         this.honorPenalty = builder
            .comment("Honor penalty applied per unfair kill.")
            .defineInRange("penalty", 1, 0, 100);
         builder.pop();

         // Limb loss system
         builder.comment("Limb Loss System Settings").push("limb_system");
         this.limbSystemEnabled = builder.comment(
            "Enable or disable the entire limb loss system.",
            "When disabled, players cannot lose limbs and medic bag healing is disabled."
         ).define("enabled", true);
         // Each limb handle is copied into its static shortcut right after it is defined, so all
         // six limb shortcuts point at limb_system entries.
         LIMB_SYSTEM_ENABLED = this.limbSystemEnabled;
         this.limbSeverChanceMultiplier = builder.comment(
            "Multiplier for limb sever chance.",
            "Base chance = damage taken (e.g., 25 damage = 25% chance).",
            "1.0 = normal, 0.5 = half chance, 2.0 = double chance."
         ).defineInRange("severChanceMultiplier", 1.0, 0.0, 5.0);
         LIMB_SEVER_CHANCE_MULTIPLIER = this.limbSeverChanceMultiplier;
         this.limbNonDFChanceMultiplier = builder.comment(
            "Chance multiplier for players WITHOUT a Devil Fruit.",
            "0.5 = 50% less likely to lose limb compared to DF users.",
            "1.0 = same chance as DF users."
         ).defineInRange("nonDevilFruitChanceMultiplier", 0.5, 0.0, 1.0);
         LIMB_NON_DF_CHANCE_MULTIPLIER = this.limbNonDFChanceMultiplier;
         this.limbSeverCooldownTicks = builder.comment(
            "Cooldown in ticks after losing/healing a limb before it can be severed again.",
            "24000 ticks = 20 minutes. Set to 0 to disable cooldown."
         ).defineInRange("severCooldownTicks", 24000, 0, 72000);
         LIMB_SEVER_COOLDOWN_TICKS = this.limbSeverCooldownTicks;
         // With a lower bound of 1, some damage is always required. Per the key comment, damage
         // below the setting never severs a limb.
         this.limbMinDamageThreshold = builder.comment(
            "Minimum damage required to have any chance of severing a limb.",
            "Damage below this amount will never trigger limb loss."
         ).defineInRange("minDamageThreshold", 50, 1, 100);
         LIMB_MIN_DAMAGE_THRESHOLD = this.limbMinDamageThreshold;
         // The range of 20 to 12,000 ticks covers 1 second to 10 minutes at 20 ticks per second,
         // with the default of 200 being 10 seconds.
         this.limbLogiaRegenTicks = builder.comment(
            "Time in ticks for Logia users to regenerate their limb.",
            "200 ticks = 10 seconds."
         ).defineInRange("logiaRegenTicks", 200, 20, 12000);
         LIMB_LOGIA_REGEN_TICKS = this.limbLogiaRegenTicks;
         builder.pop();

         // Territory system
         builder.comment("Territory Claiming Settings").push("territory_system");
         this.territorySystemEnabled = builder.comment("Enable or disable the entire territory system.")
            .define("enabled", true);
         this.territorySizeDefault = builder.comment("Default radius size of a claimed territory (in blocks).")
            .defineInRange("sizeDefault", 70, 10, 500);
         this.territoryMinDistance = builder.comment("Minimum distance between two claimed territories (in blocks).")
            .defineInRange("minDistance", 150, 10, 1000);
         this.allowEntityDamage = builder.comment("Allow entities to take damage inside territories.")
            .define("allowEntityDamage", true);
         this.restorationInterval = builder.comment("Ticks between block restoration cycles.")
            .defineInRange("restorationInterval", 20, 1, 2000);
         this.restorationAmount = builder.comment("Number of blocks restored per cycle.")
            .defineInRange("restorationAmount", 15, 1, 500);
         this.restorationDistance = builder.comment("Minimum distance players must be from a block for it to restore.")
            .defineInRange("restorationDistance", 10, 0, 100);
         this.unconsciousTime = builder.comment("Unconscious time applied by MMN inside protected areas.")
            .defineInRange("unconsciousTime", 40, 0, 2000);
         this.allowBlockDestruction = builder.comment("Allow block destruction inside territories.")
            .define("allowBlockDestruction", false);
         this.allowAbilities = builder.comment("Allow abilities usage inside territories.")
            .define("allowAbilities", true);
         this.allowBlockRestoration = builder.comment("Allow block restoration inside territories.")
            .define("allowBlockRestoration", false);
         this.allowStatLoss = builder.comment("Allow stat loss inside territories.")
            .define("allowStatLoss", true);
         this.allowDeath = builder.comment("Allow death inside territories.")
            .define("allowDeath", true);
         // Accepted as any string because define has no validator here. A value that does not
         // match a rank name is stored as written.
         this.marineRankRequired = builder.comment("Minimum Marine rank required to claim territory (enum name, e.g. CAPTAIN).")
			.define("marineRankRequired", "ADMIRAL");
         this.revoRankRequired = builder.comment("Minimum Revolutionary rank required to claim territory (enum name, e.g. COMMANDER).")
			.define("revoRankRequired", "COMMANDER");

         // Territory Core Upgrades and Stats
         builder.comment("Territory Core Stats").push("core_stats");
         // All core stat keys are nested under territory_system.core_stats.
         this.coreDefaultHp = builder.comment("Default HP for a new Territory Core.")
            .defineInRange("defaultHp", 2000, 100, 100000);
         this.coreDefaultArmor = builder.comment("Default Armor for a new Territory Core.")
            .defineInRange("defaultArmor", 2, 0, 100);

         this.coreUpgradeHpCost = builder.comment("Belly cost to upgrade core HP.")
            .defineInRange("upgradeHpCost", 15000, 1, 1000000);
         this.coreUpgradeArmorCost = builder.comment("Belly cost to upgrade core Armor.")
            .defineInRange("upgradeArmorCost", 25000, 1, 1000000);
         this.coreUpgradeHpAmount = builder.comment("HP gained per upgrade.")
            .defineInRange("upgradeHpAmount", 500, 1, 10000);
         this.coreUpgradeArmorAmount = builder.comment("Armor gained per upgrade.")
            .defineInRange("upgradeArmorAmount", 5, 1, 10);

         this.coreUpgradeSizeCost = builder.comment("Belly cost to upgrade territory size.")
            .defineInRange("upgradeSizeCost", 50000, 1, 10000000);
         this.coreUpgradeSizeAmount = builder.comment("Radius gained per size upgrade (in blocks).")
            .defineInRange("upgradeSizeAmount", 10, 1, 100);
         // maxSize ranges from 50 to 1000, while sizeDefault in the parent section ranges from 10
         // to 500. Nothing here keeps the default below the maximum.
         this.coreMaxSize = builder.comment("Maximum territory radius.")
            .defineInRange("maxSize", 100, 50, 1000);

         // Territory Upkeep / Maintenance System
         this.maintenanceCostBelly = builder.comment("Belly cost per maintenance cycle. Deducted from the captain/owner.")
            .defineInRange("maintenanceCostBelly", 10000, 0, 10000000);
         this.maintenanceIntervalTicks = builder.comment("Ticks between maintenance checks. 72000 = 1 in-game day (1 hour real time).")
            .defineInRange("maintenanceIntervalTicks", 72000, 1200, 1728000);
         this.maintenanceDecayHp = builder.comment("HP lost per missed maintenance payment.")
            .defineInRange("maintenanceDecayHp", 100, 1, 10000);
         // The first pop closes core_stats and the second closes territory_system. Removing either
         // would shift every later section one level deeper.
         builder.pop();
         builder.pop();

         // Forge System - Crafting Recipes
         builder.comment("Smith Forging Recipes").push("smith_forging");
         // The defaults show the format: an output id, comma-separated ingredient*qty pairs, and a
         // minimum smith level, with fields separated by pipes. Every element must pass
         // ForgeRecipe::isValidSyntax.
         this.forgeRecipes = builder.comment(
            "Recipes the Smith can forge.",
            "Format: output | ingredient*qty, ingredient*qty | minSmithLevel",
            "The *qty is optional and defaults to 1.",
            "The same recipe defines repair costs for that item."
         ).defineList("recipes",
            Arrays.asList(
               "mineminenomi:katana | minecraft:iron_ingot*4, minecraft:gold_ingot*2 | 1",
               "mineminenomi:spear | minecraft:iron_ingot*2, minecraft:gold_ingot*2 | 1",
               "mineminenomi:dagger | minecraft:iron_ingot*1, minecraft:gold_ingot*1 | 1",
               "mineminenomi:cutlass | minecraft:iron_ingot*4, minecraft:gold_ingot*2 | 1",
               "mineminenomi:axe | minecraft:iron_ingot*4, minecraft:gold_ingot*2 | 1",
               "mineminenomi:bisento | minecraft:iron_ingot*4, minecraft:gold_ingot*2 | 1",
               "mineminenomi:broadsword | minecraft:iron_ingot*4, minecraft:gold_ingot*2 | 1",
               "mineminenomi:flintlock | minecraft:iron_ingot*4 | 1",
               "mineminenomi:mace | minecraft:iron_ingot*10 | 3",
               "mineminenomi:jitte | minecraft:iron_ingot*4, mineminenomi:kairoseki*2 | 3",
               "mineminenomi:cat_claws | minecraft:iron_ingot*6 | 3",
               "mineminenomi:samekiri_bocho | minecraft:iron_ingot*10 | 3",
               "mineminenomi:tonfa | minecraft:iron_ingot*6 | 3",
               "mineminenomi:daltons_spade | minecraft:iron_ingot*10 | 3",
               "mineminenomi:gryphon | minecraft:netherite_ingot*9 | 9",
               "mineminenomi:hassaikai | minecraft:netherite_ingot*9 | 9",
               "mineminenomi:mogura | minecraft:netherite_ingot*9 | 9",
               "mineminenomi:enma | minecraft:netherite_ingot*9 | 9",
               "mineminenomi:ame_no_habakiri | minecraft:netherite_ingot*9 | 9",
               "mineminenomi:shusui | minecraft:netherite_ingot*9 | 9"
            ),
            ForgeRecipe::isValidSyntax
         );
         builder.pop();

         // Trait System Configuration
         builder.comment("Trait System Settings").push("traits");
         this.traitSystemEnabled = builder.comment("Enable or disable the entire trait system.")
            .define("enabled", true);

         builder.comment("Enable or disable individual traits").push("individual");
         // Defines one boolean per Trait constant, keyed by its enum name. Renaming a constant
         // changes its key in the file, and a new constant gets its own key automatically.
         for (Trait trait : Trait.values()) {
            // BLINDED is the only trait that defaults to off. Every other trait defaults to on.
            boolean defaultValue = trait != Trait.BLINDED;
            this.traitEnabled.put(trait, builder.define(trait.name(), defaultValue));
         }
         builder.pop();
         builder.pop();

         // Profession System Configuration
         builder.comment("Profession System Settings").push("profession_system");
         // This master switch is also mirrored into PROFESSION_SYSTEM_ENABLED. isProfessionEnabled
         // reads it through COMMON before consulting any individual toggle.
         this.professionSystemEnabled = builder.comment(
            "Enable or disable the entire profession system.",
            "When disabled, players cannot select or use professions."
         ).define("enabled", true);
         PROFESSION_SYSTEM_ENABLED = this.professionSystemEnabled;
         
         // Individual profession toggles
         builder.comment("Enable or disable individual professions").push("individual_professions");
         // Each profession toggle is stored both in its field and in professionEnabled under the
         // same name as its key. The two strings must stay identical for isProfessionEnabled to
         // find the toggle.
         this.professionNavigatorEnabled = builder.comment("Enable the Navigator profession.")
            .define("navigator", true);
         this.professionEnabled.put("navigator", this.professionNavigatorEnabled);
         this.professionCookEnabled = builder.comment("Enable the Cook profession.")
            .define("cook", true);
         this.professionEnabled.put("cook", this.professionCookEnabled);
         this.professionShipwrightEnabled = builder.comment("Enable the Shipwright profession.")
            .define("shipwright", true);
         this.professionEnabled.put("shipwright", this.professionShipwrightEnabled);
         this.professionSmithEnabled = builder.comment("Enable the Smith profession.")
            .define("smith", true);
         this.professionEnabled.put("smith", this.professionSmithEnabled);
         this.professionArchaeologistEnabled = builder.comment("Enable the Archaeologist profession.")
            .define("archaeologist", true);
         this.professionEnabled.put("archaeologist", this.professionArchaeologistEnabled);
         this.professionFarmerEnabled = builder.comment("Enable the Farmer profession.")
            .define("farmer", true);
         this.professionEnabled.put("farmer", this.professionFarmerEnabled);
         this.professionScoutEnabled = builder.comment("Enable the Scout profession.")
            .define("scout", true);
         this.professionEnabled.put("scout", this.professionScoutEnabled);
         this.professionMerchantEnabled = builder.comment("Enable the Merchant profession.")
            .define("merchant", true);
         this.professionEnabled.put("merchant", this.professionMerchantEnabled);
         this.professionScientistEnabled = builder.comment("Enable the Scientist profession.")
            .define("scientist", true);
         this.professionEnabled.put("scientist", this.professionScientistEnabled);
         this.professionDoctorEnabled = builder.comment("Enable the Doctor profession.")
            .define("doctor", true);
         this.professionEnabled.put("doctor", this.professionDoctorEnabled);
         this.professionHelmsmanEnabled = builder.comment("Enable the Helmsman profession.")
            .define("helmsman", true);
         this.professionEnabled.put("helmsman", this.professionHelmsmanEnabled);
         this.professionFishermanEnabled = builder.comment("Enable the Fisherman profession.")
            .define("fisherman", true);
         this.professionEnabled.put("fisherman", this.professionFishermanEnabled);
         this.professionBeastkeeperEnabled = builder.comment("Enable the Beastkeeper profession.")
            .define("beastkeeper", true);
         this.professionEnabled.put("beastkeeper", this.professionBeastkeeperEnabled);

            // These two faction keys are defined while individual_professions is still open, so
            // their paths sit under profession_system.individual_professions. They are not added
            // to professionEnabled and are read only through their fields.
            this.marineInCharacterCreator = builder.comment(
               "Allow selecting Marine faction in the character creator.",
               "When false, players must enlist via the Marine Recruiter NPC.",
               "Set to true for servers that don't use the recruiter system."
            ).define("marineInCharacterCreator", false);

            this.revolutionaryInCharacterCreator = builder.comment(
               "Allow selecting the Revolutionary Army faction in the character creator.",
               "When false, players must be recruited by a Revolutionary contact.",
               "Set to true for servers that don't use the contact system."
            ).define("revolutionaryInCharacterCreator", false);

         // The first pop closes individual_professions and the second closes profession_system.
         builder.pop();
         builder.pop();

           // The clash_system section is pushed at the top level, and each handle defined in it is
           // immediately copied into a JalverixPieceConfig clash shortcut.
           builder.comment(
              "Haki Clash System Settings",
              "When two entities with Busoshoku Haki active hit each other within the window,",
              "a dramatic clash occurs where they lock in combat."
           ).push("clash_system");
           this.clashSystemEnabled = builder.comment("Enable or disable the Haki Clash system entirely.")
              .define("enabled", true);
           JalverixPieceConfig.CLASH_SYSTEM_ENABLED = this.clashSystemEnabled;
           // The value is a whole percentage from 0 to 100, with 0 and 100 being the fixed never
           // and always cases the key comment describes.
           this.clashTriggerChance = builder.comment(
              "Percent chance (0-100) for a clash to trigger when conditions are met.",
              "100 = always triggers, 50 = 50% chance, 0 = never triggers."
           ).defineInRange("triggerChance", 20, 0, 100);
           JalverixPieceConfig.CLASH_TRIGGER_CHANCE = this.clashTriggerChance;
           this.clashWindowTicks = builder.comment(
              "Time window in ticks for mutual hits to trigger a clash.",
              "Both entities must hit each other within this window.",
              "5 ticks = 0.25 seconds. Lower = harder to trigger."
           ).defineInRange("windowTicks", 5, 1, 40);
           JalverixPieceConfig.CLASH_WINDOW_TICKS = this.clashWindowTicks;
           this.clashDurationTicks = builder.comment(
              "How long a clash lasts in ticks.",
              "160 ticks = 8 seconds."
           ).defineInRange("durationTicks", 160, 20, 400);
           JalverixPieceConfig.CLASH_DURATION_TICKS = this.clashDurationTicks;
           this.clashCooldownTicks = builder.comment(
              "Cooldown in ticks before an entity can clash again.",
              "600 ticks = 30 seconds."
           ).defineInRange("cooldownTicks", 600, 0, 1200);
           JalverixPieceConfig.CLASH_COOLDOWN_TICKS = this.clashCooldownTicks;
           // The lower bound of 0.1 keeps some boss haki in the comparison. Example: 1,000 haki
           // exp counts as 750 at the default of 0.75.
           this.clashBossHakiHandicap = builder.comment(
              "Handicap multiplier for boss/mob haki exp in clash calculations.",
              "0.75 = bosses use 75% of their haki exp when determining winner.",
              "Lower = easier for players to win against bosses."
           ).defineInRange("bossHakiHandicap", 0.75, 0.1, 1.0);
           JalverixPieceConfig.CLASH_BOSS_HAKI_HANDICAP = this.clashBossHakiHandicap;
           // Both recharge values are fractions of maximum overuse in the range 0.0 to 1.0.
           // Example: with a maximum of 1,000, the defaults give the winner 150 and the loser 50.
           this.clashWinnerOveruseRecharge = builder.comment(
              "Percentage of max overuse recharged for clash winner.",
              "0.15 = winner gets 15% of their max overuse restored."
           ).defineInRange("winnerOveruseRecharge", 0.15, 0.0, 1.0);
           JalverixPieceConfig.CLASH_WINNER_OVERUSE_RECHARGE = this.clashWinnerOveruseRecharge;
           this.clashLoserOveruseRecharge = builder.comment(
              "Percentage of max overuse recharged for clash loser.",
              "0.05 = loser gets 5% of their max overuse restored."
           ).defineInRange("loserOveruseRecharge", 0.05, 0.0, 1.0);
           JalverixPieceConfig.CLASH_LOSER_OVERUSE_RECHARGE = this.clashLoserOveruseRecharge;
           this.clashDizzyDuration = builder.comment(
              "Duration of dizzy effect applied to loser in ticks.",
              "40 ticks = 2 seconds."
           ).defineInRange("dizzyDuration", 40, 0, 200);
           JalverixPieceConfig.CLASH_DIZZY_DURATION = this.clashDizzyDuration;
           this.clashCameraShakeIntensity = builder.comment(
              "Intensity of camera shake during clash.",
              "0 = disabled, 0.15 = light shake, 0.5 = heavy shake."
           ).defineInRange("cameraShakeIntensity", 0.15, 0.0, 1.0);
           JalverixPieceConfig.CLASH_CAMERA_SHAKE_INTENSITY = this.clashCameraShakeIntensity;
           builder.pop();

           // World Event System Configuration
           builder.comment("World Event System Settings", "Controls world boss spawns and other server-wide events.").push("world_events");
           this.worldEventsEnabled = builder.comment("Enable or disable the World Event system entirely.")
              .define("enabled", true);
           this.worldEventCheckIntervalMinutes = builder.comment(
              "How often (in minutes) to check for triggering events.",
              "60 = check once per hour."
           ).defineInRange("checkIntervalMinutes", 60, 1, 1440);

           // Only the four boss behaviour keys are placed under boss_settings. enabled and
           // checkIntervalMinutes sit directly in world_events.
           builder.comment("Boss behavior settings").push("boss_settings");
           this.worldEventDespawnTimeoutMinutes = builder.comment(
              "Minutes until an unengaged boss despawns."
           ).defineInRange("despawnTimeoutMinutes", 20, 1, 120);
           this.worldEventHealPerSecond = builder.comment(
              "Health the boss regenerates per second when no players are nearby."
           ).defineInRange("healPerSecond", 5.0, 0.0, 100.0);
           // This is a fraction, not a whole percentage. Example: at 0.10, three extra players add
           // 30 percent of base health, if the caller multiplies per extra player as the key
           // comment describes.
           this.worldEventHealthPerPlayerPercent = builder.comment(
              "Percentage of base health added per additional player.",
              "0.10 = 10% more health per extra player."
           ).defineInRange("healthPerPlayerPercent", 0.10, 0.0, 1.0);
           this.worldEventEngagementRange = builder.comment(
              "Range in blocks to consider a player 'engaged' with the boss."
           ).defineInRange("engagementRange", 100.0, 10.0, 500.0);
           builder.pop();

           // Navy Admiral Events (traitor/yonko); the following event sections are nested inside it
           builder.comment("Navy Admiral Event Settings").push("navy_events");
           this.navyEventSpawnX = builder.comment("X coordinate for Navy world events (traitor/yonko).")
              .defineInRange("spawnX", 0, -30000000, 30000000);
           this.navyEventSpawnY = builder.comment("Y coordinate for Navy world events.")
              .defineInRange("spawnY", 64, 0, 256);
           this.navyEventSpawnZ = builder.comment("Z coordinate for Navy world events.")
              .defineInRange("spawnZ", 0, -30000000, 30000000);
           this.navyEventCooldownMinutes = builder.comment("Cooldown in minutes between Navy admiral events.")
              .defineInRange("cooldownMinutes", 30, 5, 1440);

           // Shanks World Event
           builder.comment("Shanks World Boss Settings").push("shanks");
           this.shanksMinPlayers = builder.comment("Minimum players online to trigger Shanks event.")
              .defineInRange("minPlayers", 1, 1, 100);
           // Unlike the whole-number doriki gate in yonko_requirements, this gate is a
           // DoubleValue, chosen by the 7000.0 literal, with a range of 0.0 to 100,000.0.
           this.shanksMinDoriki = builder.comment(
              "Minimum Doriki a player must have to trigger Shanks event.",
              "At least one player online must meet this requirement."
           ).defineInRange("minDoriki", 7000.0, 0.0, 100000.0);
           this.shanksSpawnX = builder.comment("X coordinate for Shanks spawn location.")
              .defineInRange("spawnX", 0, -30000000, 30000000);
           this.shanksSpawnY = builder.comment("Y coordinate for Shanks spawn location.")
              .defineInRange("spawnY", 64, 0, 256);
           this.shanksSpawnZ = builder.comment("Z coordinate for Shanks spawn location.")
              .defineInRange("spawnZ", 0, -30000000, 30000000);
           builder.pop();

           // Shamrock Hunting World Event
           builder.comment("Shamrock World Boss Settings").push("shamrock");
           this.shamrockMinPlayers = builder.comment("Minimum players online to trigger Shamrock event.")
              .defineInRange("minPlayers", 1, 1, 100);
           // Stored as a LongValue. Its upper bound of 100,000,000,000 exceeds the int range, so
           // the long literals are required.
           this.shamrockMinBounty = builder.comment(
              "Minimum bounty a player must have to trigger Shamrock event.",
              "At least one player online must meet this requirement.",
              "Shamrock hunts criminals for the World Government."
           ).defineInRange("minBounty", 200000L, 0L, 100000000000L);
           this.shamrockSpawnX = builder.comment("X coordinate for Shamrock spawn location.")
              .defineInRange("spawnX", 0, -30000000, 30000000);
           this.shamrockSpawnY = builder.comment("Y coordinate for Shamrock spawn location.")
              .defineInRange("spawnY", 64, 0, 256);
           this.shamrockSpawnZ = builder.comment("Z coordinate for Shamrock spawn location.")
              .defineInRange("spawnZ", 0, -30000000, 30000000);
           builder.pop();

           // Native Hunting Competition
           builder.comment("Native Hunting Competition Settings").push("native_hunt");
           this.huntMinPlayers = builder.comment("Minimum players online to trigger the hunt.")
              .defineInRange("minPlayers", 2, 1, 100);
           // As with the meetup distances, the minimum range of 100 to 10,000 overlaps the maximum
           // range of 200 to 20,000, and nothing here orders the two values.
           this.huntMinDistance = builder.comment("Minimum blocks from a random online player where the site is chosen.")
              .defineInRange("minDistance", 400, 100, 10000);
           this.huntMaxDistance = builder.comment("Maximum blocks from a random online player where the site is chosen.")
              .defineInRange("maxDistance", 1200, 200, 20000);
           this.huntDurationMinutes = builder.comment("Real minutes the hunt runs before closing on its own.")
              .defineInRange("durationMinutes", 20, 5, 120);
           this.huntServantCount = builder.comment("Servants released at the hunting grounds.")
              .defineInRange("servantCount", 24, 4, 64);
           this.huntDragonCount = builder.comment("Celestial Dragon NPCs taking part in the hunt.")
              .defineInRange("dragonCount", 8, 1, 24);
           this.huntMarineCount = builder.comment("Marine NPCs escorting the nobles.")
              .defineInRange("marineCount", 6, 0, 24);
           this.huntRaiderWaveSize = builder.comment("Raiding pirates per wave. Three waves spawn over the event.")
              .defineInRange("raiderWaveSize", 4, 1, 16);
           builder.pop();

          // Colosseum Tournament
           builder.comment("Colosseum Tournament Settings").push("colosseum");
           this.colosseumMinPlayers = builder.comment("Minimum players online for Colosseum to trigger.")
              .defineInRange("minPlayers", 4, 2, 100);
           this.colosseumMaxPlayers = builder.comment("Maximum participants in a tournament.")
              .defineInRange("maxPlayers", 32, 2, 64);
           // The entry fee is an IntValue in Belly, unlike the LongValue Belly amounts elsewhere,
           // so it is capped at 100,000,000.
           this.colosseumEntryFee = builder.comment("Belly entry fee to join the tournament.")
              .defineInRange("entryFee", 10000, 0, 100000000);
           this.colosseumPrizeItem = builder.comment("Registry name of the prize item.")
              .define("prizeItem", "mineminenomi:golden_box");
           this.colosseumKeepInventory = builder.comment("Keep inventory on elimination.")
              .define("keepInventory", true);
           this.colosseumNoStatLoss = builder.comment("Prevent stat loss on elimination.")
              .define("noStatLoss", true);
           builder.comment("Colosseum Arena Positions").push("arena");
           // The integer bounds widen to double, so each coordinate is a DoubleValue. These six
           // keys carry no comment, and Y is limited to -2000 to 2000 instead of the 0 to 256 used
           // by spawn positions.
           this.colosseumArenaP1X = builder.defineInRange("player1_x", 100.5, -30000000, 30000000);
           this.colosseumArenaP1Y = builder.defineInRange("player1_y", 65.0, -2000, 2000);
           this.colosseumArenaP1Z = builder.defineInRange("player1_z", 100.5, -30000000, 30000000);
           this.colosseumArenaP2X = builder.defineInRange("player2_x", 110.5, -30000000, 30000000);
           this.colosseumArenaP2Y = builder.defineInRange("player2_y", 65.0, -2000, 2000);
           this.colosseumArenaP2Z = builder.defineInRange("player2_z", 100.5, -30000000, 30000000);
           // These three pops close arena, colosseum and navy_events in that order.
           builder.pop();
           builder.pop();
           builder.pop();

           // Zoan Blade System
           builder.comment("Zoan Blade System Settings", "Controls Devil Fruit infused weapons and summoned Zoan entities.").push("zoan_blade_system");
           this.zoanBladeSystemEnabled = builder.comment(
              "Enable or disable the Zoan Blade system entirely.",
              "When disabled, weapons cannot be infused with Zoan Devil Fruits."
           ).define("enabled", true);
           ZOAN_BLADE_SYSTEM_ENABLED = this.zoanBladeSystemEnabled;
           // The value is a whole percentage from 0 to 100, mirrored into
           // ZOAN_BLADE_NATURAL_FUSION_CHANCE and returned unchanged by
           // getZoanBladeNaturalFusionChance.
           this.zoanBladeNaturalFusionChance = builder.comment(
              "Base chance (0-100) for natural weapon-fruit compatibility.",
              "Natural compatibility gives bonuses to the summoned Zoan.",
              "100 = always compatible, 0 = never naturally compatible."
           ).defineInRange("naturalFusionChance", 15, 0, 100);
           ZOAN_BLADE_NATURAL_FUSION_CHANCE = this.zoanBladeNaturalFusionChance;
           this.zoanBladeAllowDFUsers = builder.comment(
              "Allow Devil Fruit users to wield Zoan-infused weapons.",
              "If false, players who have eaten a Devil Fruit cannot use Zoan weapons."
           ).define("allowDevilFruitUsers", false);
           ZOAN_BLADE_ALLOW_DF_USERS = this.zoanBladeAllowDFUsers;
           // This closes zoan_blade_system only. The builder then returns to the static block with
           // world_events still pushed.
           builder.pop();
      }
   }
}
