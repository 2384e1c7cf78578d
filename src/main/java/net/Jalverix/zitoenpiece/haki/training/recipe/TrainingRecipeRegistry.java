/*
 * Builds a static table of Haki training recipes and looks them up again, keyed by a talent id
 * string joined to a RequirementTier name. Each recipe is a list of TrainingTask entries assembled
 * with TrainingRecipe.builder(). init() fills the table once: it resolves ability cores (by
 * ResourceLocation through AbilityCore.get, through .get() on ModAbilities entries, or from
 * library INSTANCE fields) and then registers the Armament, Observation, Conqueror and base
 * awakening groups in turn. register, get and hasRecipe all build their key with makeKey, so a
 * later register under an existing key replaces the earlier recipe. Task amounts are mostly
 * written as parts of 10000; for example, 5.0F / 10000.0F is 0.0005. The table is a plain HashMap
 * shared by these static methods, with no locking around it.
 */
package net.Jalverix.zitoenpiece.haki.training.recipe;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.bosses.ShamrockEntity;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.boss.dragon.EnderDragonEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Static table of the built-in Haki training recipes.
 *
 * <p>Recipes are keyed by the Haki talent id and the tier the recipe trains progress for (T2, T3, or the UNLOCK
 * "awakening" recipe).
 *
 * <p>{@link #init()} is idempotent.
 */
public final class TrainingRecipeRegistry {

    private static final Class<? extends Entity> T3_DEFAULT_BOSS = EnderDragonEntity.class;

    /**
     * Holds one recipe per talent/tier pair under keys such as "buso_emission:UNLOCK". HashMap.put
     * replaces an existing entry, so the last register call for a key decides what get returns.
     */
    private static final Map<String, TrainingRecipe> RECIPES = new HashMap<>();

    /**
     * Ability ids that registerArmamentRecipes turns into cores through core(). The first five use
     * the mineminenomi namespace and the last three use zitoenpiece. All are looked up at the
     * moment init runs, not when the class loads.
     */
    private static final ResourceLocation CORE_HARDENING = new ResourceLocation("mineminenomi", "busoshoku_haki_hardening");
    private static final ResourceLocation CORE_IMBUING = new ResourceLocation("mineminenomi", "busoshoku_haki_imbuing");
    private static final ResourceLocation CORE_FULL_BODY = new ResourceLocation("mineminenomi", "busoshoku_haki_full_body_hardening");
    private static final ResourceLocation CORE_EMISSION = new ResourceLocation("mineminenomi", "busoshoku_haki_emission");
    private static final ResourceLocation CORE_INTERNAL_DESTRUCTION = new ResourceLocation("mineminenomi", "busoshoku_haki_internal_destruction");
    private static final ResourceLocation CORE_EMISSION_BLOCK = new ResourceLocation("zitoenpiece", "busoshoku_haki_emission_block");
    private static final ResourceLocation CORE_EMISSION_SHOCKWAVE = new ResourceLocation("zitoenpiece", "busoshoku_haki_emission_shockwave");
    private static final ResourceLocation CORE_EFFECT_NULLIFICATION = new ResourceLocation("zitoenpiece", "haki_effect_nullification");

    /**
     * Only the ken_strength_sense and ken_emotion_sense T3 recipes pass this field as their boss
     * amount. Every other T3 boss task writes the same value inline.
     */
    private static final float T3_BOSS_PLACEHOLDER_PROGRESS = 0.5F;
    /** Boss required by every T3 "Defeat a mighty foe" task. */
    private static final Class<? extends Entity> T3_BOSS_PLACEHOLDER = ShamrockEntity.class;

    /**
     * Guard flag for init(). Nothing resets it, so init fills the table at most once per class
     * load, while register can still add or replace entries afterwards.
     */
    private static boolean initialized = false;

    /**
     * Never instantiated; all state and behaviour are static.
     */
    private TrainingRecipeRegistry() {}

    /** Populate the recipe table. Idempotent. */
    public static void init() {
        // Set before any group runs, so any later call, including one reached while the groups are
        // still registering, returns at once instead of registering a second time.
        if (initialized) return;
        initialized = true;

        // The four groups write disjoint key sets (buso_ plus haki_effect_nullification, ken_ plus
        // voice_of_all_things, hao_, and __awaken_), so their order never changes which recipe
        // ends up under any key.
        registerArmamentRecipes();
        registerObservationRecipes();
        registerConquerorRecipes();
        registerBaseAwakeningRecipes();
    }

    /**
     * Stores the recipe under talentId + ":" + tier name and replaces whatever was there before.
     * init uses this call for every built-in recipe, and any outside caller using the same talent
     * id and tier overrides the built-in one. A null tier maps to the "?" slot, so all null-tier
     * registrations for one talent share a single entry.
     */
    public static void register(String talentId, RequirementTier tier, TrainingRecipe recipe) {
        RECIPES.put(makeKey(talentId, tier), recipe);
    }

    /**
     * Returns null when no recipe was registered for the pair, which includes every lookup made
     * before init() has run. With a null tier it reads the "?" slot that register(talentId, null,
     * recipe) writes.
     */
    @Nullable
    public static TrainingRecipe get(String talentId, RequirementTier tier) {
        return RECIPES.get(makeKey(talentId, tier));
    }

    /**
     * Tests only whether the key is present, not whether its value is non-null. A pair registered
     * with a null recipe therefore reports true here while get returns null for it.
     */
    public static boolean hasRecipe(String talentId, RequirementTier tier) {
        return RECIPES.containsKey(makeKey(talentId, tier));
    }

    /**
     * Example: ("hao_sealing", T3) gives "hao_sealing:T3", and ("hao_sealing", null) gives
     * "hao_sealing:?". A null talentId becomes the text "null" through string concatenation, so it
     * still yields a usable key.
     */
    private static String makeKey(String talentId, RequirementTier tier) {
        return talentId + ":" + (tier == null ? "?" : tier.name());
    }

    /**
     * Routes every ResourceLocation lookup in this class through AbilityCore.get. The core
     * returned is whatever that registry holds for the id at the moment of the call.
     */
    private static AbilityCore<?> core(ResourceLocation id) {
        return AbilityCore.get(id);
    }

    /** Armament (Buso) recipes for the UNLOCK and T2 tiers; T3 is registered separately. */
    private static void registerArmamentRecipes() {
        // Each core is resolved once here and shared by the UNLOCK and T2 recipes below. The same
        // references are then handed to registerArmamentT3Recipes, so all three tiers point at
        // identical core objects.
        final AbilityCore<?> hardening = core(CORE_HARDENING);
        final AbilityCore<?> imbuing = core(CORE_IMBUING);
        final AbilityCore<?> fullBody = core(CORE_FULL_BODY);
        final AbilityCore<?> emission = core(CORE_EMISSION);
        final AbilityCore<?> internalDest = core(CORE_INTERNAL_DESTRUCTION);
        final AbilityCore<?> emissionBlock = core(CORE_EMISSION_BLOCK);
        final AbilityCore<?> emissionShock = core(CORE_EMISSION_SHOCKWAVE);
        core(CORE_EFFECT_NULLIFICATION);

        // Hardening T2 has three tasks, all gated on the Hardening core. Uptime is 5/10000 =
        // 0.0005, strikes 1.5/10000 = 0.00015 and endure 2.0/10000 = 0.0002.
        register("buso_hardening", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("hardening_t2_uptime", "Keep Hardening active", 5.0F / 10000.0F, hardening))
                .add(TrainingTask.abilityDamageDealt("hardening_t2_strikes", "Deal damage while Hardening is active", 1.5F / 10000.0F, hardening))
                .add(TrainingTask.abilityDamageTaken("hardening_t2_endure", "Endure blows while Hardening is active", 2.0F / 10000.0F, hardening))
                .build());
        // Imbuing T2 keeps the uptime and strike amounts of Hardening T2 but replaces endure with
        // kills at 100/10000 = 0.01.
        register("buso_imbuing", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("imbuing_t2_uptime", "Keep Imbuing active", 5.0F / 10000.0F, imbuing))
                .add(TrainingTask.abilityDamageDealt("imbuing_t2_strikes", "Deal damage with an imbued weapon", 1.5F / 10000.0F, imbuing))
                .add(TrainingTask.abilityKill("imbuing_t2_kills", "Defeat enemies with an imbued weapon", 100.0F / 10000.0F, imbuing))
                .build());
        // The UNLOCK track for Full Body Hardening passes the Hardening core, not the fullBody
        // core, to both tasks. Endure is 2.5/10000 and a near-death survival is 800/10000 = 0.08.
        register("buso_full_body_hardening", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageTaken("fullbody_unlock_endure", "Endure blows while Hardening is active", 2.5F / 10000.0F, hardening))
                .add(TrainingTask.abilityNde("fullbody_unlock_nde", "Survive a near-death blow while Hardening is active", 800.0F / 10000.0F, hardening))
                .build());
        // From T2 on, the tasks pass the fullBody core, and the near-death amount drops from 800
        // to 600 parts of 10000 (0.06).
        register("buso_full_body_hardening", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("fullbody_t2_uptime", "Keep Full Body Hardening active", 5.0F / 10000.0F, fullBody))
                .add(TrainingTask.abilityDamageTaken("fullbody_t2_endure", "Endure blows while Full Body Hardening is active", 2.0F / 10000.0F, fullBody))
                .add(TrainingTask.abilityNde("fullbody_t2_nde", "Survive a near-death blow while Full Body Hardening is active", 600.0F / 10000.0F, fullBody))
                .build());
        // abilityDamageDealt and abilityKill receive both the hardening and the imbuing cores
        // after the amount. The bloom task takes no core, and every bloom task in this file uses
        // 2500/10000 = 0.25.
        register("buso_emission", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageDealt("emission_unlock_strikes", "Deal damage while Hardening or Imbuing is active", 2.0F / 10000.0F, hardening, imbuing))
                .add(TrainingTask.abilityKill("emission_unlock_kills", "Defeat enemies while Hardening or Imbuing is active", 120.0F / 10000.0F, hardening, imbuing))
                .add(TrainingTask.bloom("emission_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Emission T2 reuses the uptime/strikes/kills amounts of Imbuing T2 (5, 1.5 and 100 parts
        // of 10000), switches to the Emission core and adds the shared bloom task.
        register("buso_emission", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("emission_t2_uptime", "Keep Emission active", 5.0F / 10000.0F, emission))
                .add(TrainingTask.abilityDamageDealt("emission_t2_strikes", "Deal damage while Emission is active", 1.5F / 10000.0F, emission))
                .add(TrainingTask.abilityKill("emission_t2_kills", "Defeat enemies while Emission is active", 100.0F / 10000.0F, emission))
                .add(TrainingTask.bloom("emission_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Emission Block unlock passes both the hardening and fullBody cores, with the same
        // endure (2.5) and near-death (800) amounts as the Full Body Hardening unlock, plus a
        // bloom task.
        register("buso_emission_block", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageTaken("emblock_unlock_endure", "Endure blows while Hardening or Full Body Hardening is active", 2.5F / 10000.0F, hardening, fullBody))
                .add(TrainingTask.abilityNde("emblock_unlock_nde", "Survive a near-death blow while Hardening or Full Body Hardening is active", 800.0F / 10000.0F, hardening, fullBody))
                .add(TrainingTask.bloom("emblock_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // From T2 on, the tasks gate on the zitoenpiece Emission Block core. Uses are worth
        // 150/10000 = 0.015 and blocked hits 300/10000 = 0.03; this recipe has no uptime task.
        register("buso_emission_block", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("emblock_t2_uses", "Use Emission Block", 150.0F / 10000.0F, emissionBlock))
                .add(TrainingTask.abilityBlockedHit("emblock_t2_blocks", "Block attacks with Emission Block", 300.0F / 10000.0F, emissionBlock))
                .add(TrainingTask.bloom("emblock_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Emission Shockwave unlock gates on the Emission core, the one that buso_emission
        // itself trains at T2. Strikes are 2.0 and kills 120 parts of 10000, the same as the
        // Emission unlock.
        register("buso_emission_shockwave", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageDealt("shockwave_unlock_strikes", "Deal damage while Emission is active", 2.0F / 10000.0F, emission))
                .add(TrainingTask.abilityKill("shockwave_unlock_kills", "Defeat enemies while Emission is active", 120.0F / 10000.0F, emission))
                .add(TrainingTask.bloom("shockwave_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Shockwave T2 switches to the zitoenpiece shockwave core and uses the standard T2
        // pattern: uptime 5, strikes 1.5, kills 100 parts of 10000, plus bloom.
        register("buso_emission_shockwave", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("shockwave_t2_uptime", "Keep Emission Shockwave charged", 5.0F / 10000.0F, emissionShock))
                .add(TrainingTask.abilityDamageDealt("shockwave_t2_strikes", "Deal damage with Emission Shockwave", 1.5F / 10000.0F, emissionShock))
                .add(TrainingTask.abilityKill("shockwave_t2_kills", "Defeat enemies with Emission Shockwave", 100.0F / 10000.0F, emissionShock))
                .add(TrainingTask.bloom("shockwave_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // abilityHeavyHit takes a further 12.0F argument after the amount. All three Internal
        // Destruction heavy-hit tasks pass that same 12.0F. The heavy-hit amount here is 300/10000
        // = 0.03.
        register("buso_internal_destruction", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityHeavyHit("intdest_unlock_heavy", "Land devastating blows while Hardening or Imbuing is active", 300.0F / 10000.0F, 12.0F, hardening, imbuing))
                .add(TrainingTask.abilityKill("intdest_unlock_kills", "Defeat enemies while Hardening or Imbuing is active", 120.0F / 10000.0F, hardening, imbuing))
                .add(TrainingTask.bloom("intdest_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Internal Destruction T2 gates on the Internal Destruction core. Its heavy-hit amount
        // falls from 300 to 200 parts of 10000, and the usual uptime and kill tasks are added.
        register("buso_internal_destruction", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("intdest_t2_uptime", "Keep Internal Destruction active", 5.0F / 10000.0F, internalDest))
                .add(TrainingTask.abilityHeavyHit("intdest_t2_heavy", "Land devastating blows with Internal Destruction", 200.0F / 10000.0F, 12.0F, internalDest))
                .add(TrainingTask.abilityKill("intdest_t2_kills", "Defeat enemies with Internal Destruction", 100.0F / 10000.0F, internalDest))
                .add(TrainingTask.bloom("intdest_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Effect Nullification unlock passes only the fullBody core, with the same endure
        // (2.5) and near-death (800) amounts as the Full Body Hardening unlock. It has no bloom
        // task.
        register("haki_effect_nullification", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageTaken("effectnull_unlock_endure", "Endure blows while Full Body Hardening is active", 2.5F / 10000.0F, fullBody))
                .add(TrainingTask.abilityNde("effectnull_unlock_nde", "Survive a near-death blow while Full Body Hardening is active", 800.0F / 10000.0F, fullBody))
                .build());
        // effectsNullified takes no core and is worth 300/10000 = 0.03. Endure drops to 1.0/10000,
        // the lowest endure amount among the T2 recipes, and near-death drops to 500.
        register("haki_effect_nullification", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.effectsNullified("effectnull_t2_cleanse", "Nullify harmful effects with your Haki", 300.0F / 10000.0F))
                .add(TrainingTask.abilityDamageTaken("effectnull_t2_endure", "Endure blows while Hardening or Full Body Hardening is active", 1.0F / 10000.0F, hardening, fullBody))
                .add(TrainingTask.abilityNde("effectnull_t2_nde", "Survive a near-death blow while Hardening or Full Body Hardening is active", 500.0F / 10000.0F, hardening, fullBody))
                .build());
        // The T3 recipes are registered only after every Armament UNLOCK and T2 recipe, and they
        // reuse the cores resolved at the top of this method.
        registerArmamentT3Recipes(hardening, imbuing, fullBody, emission, internalDest, emissionBlock, emissionShock);
    }

    /** Armament (Buso) T3 recipes. */
    private static void registerArmamentT3Recipes(AbilityCore<?> hardening, AbilityCore<?> imbuing,
                                                  AbilityCore<?> fullBody, AbilityCore<?> emission,
                                                  AbilityCore<?> internalDest, AbilityCore<?> emissionBlock,
                                                  AbilityCore<?> emissionShock) {
        // Scaling pattern for the Armament T3 recipes: uptime falls from 5 to 2 parts of 10000
        // (40% of the T2 rate), and strikes fall from 1.5 to 0.00008F = 0.8 parts. Endure halves
        // from 2.0 to 1.0. A boss defeat at 5000/10000 = 0.5 and the bloom task are added.
        register("buso_hardening", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("hardening_t3_uptime", "Keep Hardening active", 2.0F / 10000.0F, hardening))
                .add(TrainingTask.abilityDamageDealt("hardening_t3_strikes", "Deal damage while Hardening is active", 0.00008F, hardening))
                .add(TrainingTask.abilityDamageTaken("hardening_t3_endure", "Endure blows while Hardening is active", 1.0F / 10000.0F, hardening))
                .add(TrainingTask.bossDefeat("hardening_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("hardening_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Same T3 shape as Hardening, with kills halved from 100 to 50 parts of 10000 (0.005) in
        // place of endure.
        register("buso_imbuing", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("imbuing_t3_uptime", "Keep Imbuing active", 2.0F / 10000.0F, imbuing))
                .add(TrainingTask.abilityDamageDealt("imbuing_t3_strikes", "Deal damage with an imbued weapon", 0.00008F, imbuing))
                .add(TrainingTask.abilityKill("imbuing_t3_kills", "Defeat enemies with an imbued weapon", 50.0F / 10000.0F, imbuing))
                .add(TrainingTask.bossDefeat("imbuing_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("imbuing_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Full Body Hardening T3 drops its near-death amount again, from 600 to 400 parts of
        // 10000. It has no strike task.
        register("buso_full_body_hardening", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("fullbody_t3_uptime", "Keep Full Body Hardening active", 2.0F / 10000.0F, fullBody))
                .add(TrainingTask.abilityDamageTaken("fullbody_t3_endure", "Endure blows while Full Body Hardening is active", 1.0F / 10000.0F, fullBody))
                .add(TrainingTask.abilityNde("fullbody_t3_nde", "Survive a near-death blow while Full Body Hardening is active", 400.0F / 10000.0F, fullBody))
                .add(TrainingTask.bossDefeat("fullbody_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("fullbody_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Emission T3 follows the Imbuing T3 amounts: uptime 2, strikes 0.8 and kills 50 parts of
        // 10000, plus boss and bloom.
        register("buso_emission", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("emission_t3_uptime", "Keep Emission active", 2.0F / 10000.0F, emission))
                .add(TrainingTask.abilityDamageDealt("emission_t3_strikes", "Deal damage while Emission is active", 0.00008F, emission))
                .add(TrainingTask.abilityKill("emission_t3_kills", "Defeat enemies while Emission is active", 50.0F / 10000.0F, emission))
                .add(TrainingTask.bossDefeat("emission_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("emission_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Emission Block T3 has no uptime task. Uses fall from 150 to 80 and blocked hits from 300
        // to 150 parts of 10000.
        register("buso_emission_block", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("emblock_t3_uses", "Use Emission Block", 80.0F / 10000.0F, emissionBlock))
                .add(TrainingTask.abilityBlockedHit("emblock_t3_blocks", "Block attacks with Emission Block", 150.0F / 10000.0F, emissionBlock))
                .add(TrainingTask.bossDefeat("emblock_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("emblock_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Emission Shockwave T3 halves the kill amount and uses the standard T3 uptime and strike
        // amounts, all gated on the shockwave core.
        register("buso_emission_shockwave", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("shockwave_t3_uptime", "Keep Emission Shockwave charged", 2.0F / 10000.0F, emissionShock))
                .add(TrainingTask.abilityDamageDealt("shockwave_t3_strikes", "Deal damage with Emission Shockwave", 0.00008F, emissionShock))
                .add(TrainingTask.abilityKill("shockwave_t3_kills", "Defeat enemies with Emission Shockwave", 50.0F / 10000.0F, emissionShock))
                .add(TrainingTask.bossDefeat("shockwave_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("shockwave_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Internal Destruction T3 lowers heavy hits again, from 200 to 100 parts of 10000, and
        // keeps the 12.0F argument.
        register("buso_internal_destruction", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("intdest_t3_uptime", "Keep Internal Destruction active", 2.0F / 10000.0F, internalDest))
                .add(TrainingTask.abilityHeavyHit("intdest_t3_heavy", "Land devastating blows with Internal Destruction", 100.0F / 10000.0F, 12.0F, internalDest))
                .add(TrainingTask.abilityKill("intdest_t3_kills", "Defeat enemies with Internal Destruction", 50.0F / 10000.0F, internalDest))
                .add(TrainingTask.bossDefeat("intdest_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("intdest_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Unlike the other T3 recipes here, this one calls core() again for Hardening and Full
        // Body Hardening instead of using the parameters. Those calls look up the same
        // ResourceLocations. It has four tasks and no bloom; cleanse falls from 300 to 150, endure
        // from 1.0 to 0.5 and near-death from 500 to 300.
        register("haki_effect_nullification", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.effectsNullified("effectnull_t3_cleanse", "Nullify harmful effects with your Haki", 150.0F / 10000.0F))
                .add(TrainingTask.abilityDamageTaken("effectnull_t3_endure", "Endure blows while Hardening or Full Body Hardening is active", 0.5F / 10000.0F, core(CORE_HARDENING), core(CORE_FULL_BODY)))
                .add(TrainingTask.abilityNde("effectnull_t3_nde", "Survive a near-death blow while Hardening or Full Body Hardening is active", 300.0F / 10000.0F, core(CORE_HARDENING), core(CORE_FULL_BODY)))
                .add(TrainingTask.bossDefeat("effectnull_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .build());
    }

    /** Observation (Ken) recipes. */
    private static void registerObservationRecipes() {
        // Observation cores come from two places: INSTANCE fields on the mineminenomi ability
        // classes and .get() calls on ModAbilities entries. The .get() calls run at init time, so
        // the cores captured are whatever those entries return then.
        final AbilityCore<?> auraSense = KenbunshokuHakiAuraAbility.INSTANCE;
        final AbilityCore<?> intentSense = ModAbilities.KENBUNSHOKU_INTENT_SENSE.get();
        final AbilityCore<?> strengthSense = ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get();
        final AbilityCore<?> suppression = ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get();
        final AbilityCore<?> futureSight = KenbunshokuHakiFutureSightAbility.INSTANCE;
        final AbilityCore<?> clairvoyance = ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get();
        final AbilityCore<?> foresight = ModAbilities.KENBUNSHOKU_HAKI_FORESIGHT.get();
        final AbilityCore<?> voiceOfAll = ModAbilities.VOICE_OF_ALL_THINGS.get();
        final AbilityCore<?> emotionSense = ModAbilities.KENBUNSHOKU_EMOTION_SENSE.get();

        // Aura Sense T2 has only two tasks and no bloom. Uptime is 5/10000 and kills 100/10000,
        // both gated on Aura Sense.
        register("ken_aura_sense", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("aura_t2_uptime", "Keep Aura Sense active", 5.0F / 10000.0F, auraSense))
                .add(TrainingTask.abilityKill("aura_t2_kills", "Defeat foes while Aura Sense is active", 100.0F / 10000.0F, auraSense))
                .build());
        // intentDodge and nde take no core. A dodge is worth 500/10000 = 0.05 and a near-death
        // survival 600/10000 = 0.06.
        register("ken_intent_sense", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.intentDodge("intent_t2_dodges", "Dodge attacks with Intent Sense", 500.0F / 10000.0F))
                .add(TrainingTask.nde("intent_t2_nde", "Survive a near-death blow", 600.0F / 10000.0F))
                .build());
        // The Strength Sense unlock gates its kill task on the Aura Sense core, at 120/10000 =
        // 0.012. Its near-death task is worth 800/10000.
        register("ken_strength_sense", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityKill("strsense_unlock_kills", "Defeat foes while Aura Sense is active", 120.0F / 10000.0F, auraSense))
                .add(TrainingTask.nde("strsense_unlock_nde", "Survive a near-death blow", 800.0F / 10000.0F))
                .build());
        // The amounts here are written as decimals rather than fractions: 0.005F is 50 parts of
        // 10000, 0.10F is 1000 and 0.01F is 100. sensePresence and senseClash take no core.
        register("ken_strength_sense", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.sensePresence("strsense_t2_presences", "Sense presences with Strength Sense", 0.005F))
                .add(TrainingTask.senseClash("strsense_t2_clashes", "Sense a Conqueror's will or a Haki clash", 0.10F))
                .add(TrainingTask.abilityKill("strsense_t2_kills", "Defeat foes while Aura Sense is active", 0.01F, auraSense))
                .build());
        // The Emotion Sense unlock combines a 400-part dodge, an Aura Sense uptime task at 4/10000
        // (lower than the 5 used by Aura Sense T2) and an 800-part near-death task.
        register("ken_emotion_sense", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.intentDodge("emotion_unlock_dodges", "Dodge attacks with Intent Sense", 400.0F / 10000.0F))
                .add(TrainingTask.abilityTick("emotion_unlock_observe", "Keep Aura Sense active", 4.0F / 10000.0F, auraSense))
                .add(TrainingTask.nde("emotion_unlock_nde", "Survive a near-death blow", 800.0F / 10000.0F))
                .build());
        // Emotion Sense T2 has two core-free tasks: sensing hostility at 100/10000 and dodging at
        // 400/10000. It has no bloom.
        register("ken_emotion_sense", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.senseHostility("emotion_t2_hostility", "Sense hostile intent directed at you", 100.0F / 10000.0F))
                .add(TrainingTask.intentDodge("emotion_t2_dodges", "Dodge attacks with Intent Sense", 400.0F / 10000.0F))
                .build());
        // Aura Sense T3 follows the halving pattern (uptime 5 to 2, kills 100 to 50) and adds the
        // boss task, but no bloom task.
        register("ken_aura_sense", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("aura_t3_uptime", "Keep Aura Sense active", 2.0F / 10000.0F, auraSense))
                .add(TrainingTask.abilityKill("aura_t3_kills", "Defeat foes while Aura Sense is active", 50.0F / 10000.0F, auraSense))
                .add(TrainingTask.bossDefeat("aura_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .build());
        // Intent Sense T3 halves dodges from 500 to 250 and lowers near-death from 600 to 400
        // parts of 10000, with a boss task and no bloom.
        register("ken_intent_sense", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.intentDodge("intent_t3_dodges", "Dodge attacks with Intent Sense", 250.0F / 10000.0F))
                .add(TrainingTask.nde("intent_t3_nde", "Survive a near-death blow", 400.0F / 10000.0F))
                .add(TrainingTask.bossDefeat("intent_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .build());
        // 0.002F is 20 parts of 10000, 0.06F is 600 and 0.005F is 50. The boss amount
        // T3_BOSS_PLACEHOLDER_PROGRESS (0.5F) equals the 5000.0F / 10000.0F used by the other T3
        // recipes.
        register("ken_strength_sense", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.sensePresence("strsense_t3_presences", "Sense presences with Strength Sense", 0.002F))
                .add(TrainingTask.senseClash("strsense_t3_clashes", "Sense a Conqueror's will or a Haki clash", 0.06F))
                .add(TrainingTask.abilityKill("strsense_t3_kills", "Defeat foes while Aura Sense is active", 0.005F, auraSense))
                .add(TrainingTask.bossDefeat("strsense_t3_boss", "Defeat a mighty foe", T3_BOSS_PLACEHOLDER_PROGRESS, T3_BOSS_PLACEHOLDER))
                .build());
        // T3_BOSS_PLACEHOLDER_PROGRESS here is the same T3 boss amount as 5000.0F / 10000.0F.
        register("ken_emotion_sense", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.senseHostility("emotion_t3_hostility", "Sense hostile intent directed at you", 50.0F / 10000.0F))
                .add(TrainingTask.intentDodge("emotion_t3_dodges", "Dodge attacks with Intent Sense", 200.0F / 10000.0F))
                .add(TrainingTask.bossDefeat("emotion_t3_boss", "Defeat a mighty foe", T3_BOSS_PLACEHOLDER_PROGRESS, T3_BOSS_PLACEHOLDER))
                .build());
        // This is the only recipe that names ShamrockEntity directly rather than through
        // T3_BOSS_PLACEHOLDER. Its boss amount is 4000/10000 = 0.4, below the 0.5 used by the T3
        // boss tasks. The sneak amount 0.00001F is 0.1 parts of 10000.
        register("ken_suppression", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.sneak("supp_unlock_sneak", "Move undetected while sneaking", 0.00001F))
                .add(TrainingTask.nde("supp_unlock_nde", "Survive a near-death blow", 600.0F / 10000.0F))
                .add(TrainingTask.bossDefeat("supp_unlock_shamrock", "Defeat Shamrock", 4000.0F / 10000.0F, ShamrockEntity.class))
                .add(TrainingTask.bloom("supp_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Suppression T2 keeps the unlock's sneak amount of 0.00001F and adds uptime at 5/10000
        // and ambush kills at 120/10000, both gated on the Suppression core.
        register("ken_suppression", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("supp_t2_uptime", "Keep Suppression active", 5.0F / 10000.0F, suppression))
                .add(TrainingTask.sneak("supp_t2_sneak", "Move undetected while sneaking", 0.00001F))
                .add(TrainingTask.abilityKill("supp_t2_ambush", "Ambush foes while Suppression is active", 120.0F / 10000.0F, suppression))
                .add(TrainingTask.bloom("supp_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Future Sight unlock uses only core-free tasks: dodges at 500, near-death at 800 and
        // bloom at 2500 parts of 10000.
        register("ken_future_sight", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.intentDodge("fs_unlock_dodges", "Dodge attacks with Intent Sense", 500.0F / 10000.0F))
                .add(TrainingTask.nde("fs_unlock_nde", "Survive a near-death blow", 800.0F / 10000.0F))
                .add(TrainingTask.bloom("fs_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Future Sight T2 counts blocked hits through the Future Sight core at 400/10000 = 0.04,
        // next to a 5-part uptime task.
        register("ken_future_sight", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("fs_t2_uptime", "Keep Future Sight active", 5.0F / 10000.0F, futureSight))
                .add(TrainingTask.abilityBlockedHit("fs_t2_evades", "Evade attacks with Future Sight", 400.0F / 10000.0F, futureSight))
                .add(TrainingTask.bloom("fs_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Foresight unlock counts evades through the Future Sight core, with the same 400-part
        // amount as Future Sight T2.
        register("ken_foresight", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityBlockedHit("foresight_unlock_evades", "Evade attacks with Future Sight", 400.0F / 10000.0F, futureSight))
                .add(TrainingTask.nde("foresight_unlock_nde", "Survive a near-death blow", 800.0F / 10000.0F))
                .add(TrainingTask.bloom("foresight_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // From T2 on, the tasks gate on the Foresight core: uses at 200/10000 and counters at
        // 500/10000.
        register("ken_foresight", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("foresight_t2_uses", "Use Foresight", 200.0F / 10000.0F, foresight))
                .add(TrainingTask.abilityBlockedHit("foresight_t2_counters", "Counter attacks with Foresight", 500.0F / 10000.0F, foresight))
                .add(TrainingTask.bloom("foresight_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Clairvoyance unlock trains Aura Sense twice with two task kinds: uptime at 5/10000
        // and uses at 200/10000.
        register("ken_clairvoyance", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("clair_unlock_aura", "Keep Aura Sense active", 5.0F / 10000.0F, auraSense))
                .add(TrainingTask.abilityUse("clair_unlock_aura_uses", "Use Aura Sense", 200.0F / 10000.0F, auraSense))
                .add(TrainingTask.bloom("clair_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Clairvoyance T2 has two uptime tasks with different cores. Clairvoyance pays 6/10000 and
        // Aura Sense 3/10000, half the Clairvoyance rate.
        register("ken_clairvoyance", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("clair_t2_roam", "Roam as a spirit with Clairvoyance", 6.0F / 10000.0F, clairvoyance))
                .add(TrainingTask.abilityTick("clair_t2_aura", "Keep Aura Sense active", 3.0F / 10000.0F, auraSense))
                .add(TrainingTask.bloom("clair_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Voice of All Things unlock pairs core-free hostility sensing (100/10000) with Aura
        // Sense uptime at 4/10000.
        register("voice_of_all_things", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.senseHostility("voat_unlock_hostility", "Sense hostile intent directed at you", 100.0F / 10000.0F))
                .add(TrainingTask.abilityTick("voat_unlock_aura", "Keep Aura Sense active", 4.0F / 10000.0F, auraSense))
                .add(TrainingTask.bloom("voat_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // From T2 on, the listening task gates on the Voice of All Things core at 6/10000, and
        // hostility drops from 100 to 80 parts of 10000.
        register("voice_of_all_things", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("voat_t2_listen", "Listen with Voice of All Things", 6.0F / 10000.0F, voiceOfAll))
                .add(TrainingTask.senseHostility("voat_t2_hostility", "Sense hostile intent directed at you", 80.0F / 10000.0F))
                .add(TrainingTask.bloom("voat_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Suppression T3 halves each rate: uptime 5 to 2, ambush 120 to 60 and sneak 0.00001F to
        // 0.000005F (0.05 parts of 10000). It also adds boss and bloom.
        register("ken_suppression", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("supp_t3_uptime", "Keep Suppression active", 2.0F / 10000.0F, suppression))
                .add(TrainingTask.abilityKill("supp_t3_ambush", "Ambush foes while Suppression is active", 60.0F / 10000.0F, suppression))
                .add(TrainingTask.sneak("supp_t3_sneak", "Move undetected while sneaking", 0.000005F))
                .add(TrainingTask.bossDefeat("supp_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("supp_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Future Sight T3 halves evades from 400 to 200 parts of 10000 and drops uptime to
        // 2/10000.
        register("ken_future_sight", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("fs_t3_uptime", "Keep Future Sight active", 2.0F / 10000.0F, futureSight))
                .add(TrainingTask.abilityBlockedHit("fs_t3_evades", "Evade attacks with Future Sight", 200.0F / 10000.0F, futureSight))
                .add(TrainingTask.bossDefeat("fs_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("fs_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Foresight T3 halves both Foresight tasks, uses from 200 to 100 and counters from 500 to
        // 250.
        register("ken_foresight", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("foresight_t3_uses", "Use Foresight", 100.0F / 10000.0F, foresight))
                .add(TrainingTask.abilityBlockedHit("foresight_t3_counters", "Counter attacks with Foresight", 250.0F / 10000.0F, foresight))
                .add(TrainingTask.bossDefeat("foresight_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("foresight_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Clairvoyance T3 drops the Aura Sense task and adds a Clairvoyance use task at 100/10000.
        // Roaming falls from 6 to 2 parts of 10000.
        register("ken_clairvoyance", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("clair_t3_roam", "Roam as a spirit with Clairvoyance", 2.0F / 10000.0F, clairvoyance))
                .add(TrainingTask.abilityUse("clair_t3_uses", "Use Clairvoyance", 100.0F / 10000.0F, clairvoyance))
                .add(TrainingTask.bossDefeat("clair_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("clair_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Voice of All Things T3 halves hostility from 80 to 40 parts of 10000 and cuts listening
        // from 6 to 2.
        register("voice_of_all_things", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("voat_t3_listen", "Listen with Voice of All Things", 2.0F / 10000.0F, voiceOfAll))
                .add(TrainingTask.senseHostility("voat_t3_hostility", "Sense hostile intent directed at you", 40.0F / 10000.0F))
                .add(TrainingTask.bossDefeat("voat_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("voat_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
    }

    /** Conqueror's (Hao) recipes. */
    private static void registerConquerorRecipes() {
        // The Conqueror cores mix INSTANCE fields from mineminenomi with ModAbilities entries, and
        // are resolved the same way as the Observation cores above.
        final AbilityCore<?> conqueror = HaoshokuHakiAbility.INSTANCE;
        final AbilityCore<?> infusion = HaoshokuHakiInfusionAbility.INSTANCE;
        final AbilityCore<?> observerKill = ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get();
        final AbilityCore<?> guard = ModAbilities.HAOSHOKU_HAKI_GUARD.get();
        final AbilityCore<?> transmission = ModAbilities.TRANSMISSION.get();
        final AbilityCore<?> sealing = ModAbilities.HAOSHOKU_HAKI_SEALING.get();
        final AbilityCore<?> effectNull = ModAbilities.HAKI_EFFECT_NULLIFICATION.get();

        // haoKnockout takes no core and is worth 200/10000 = 0.02. The uptime task pays 6/10000
        // while the Conqueror core is active.
        register("hao_conqueror", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("hao_t2_unleash", "Keep Conqueror's Haki unleashed", 6.0F / 10000.0F, conqueror))
                .add(TrainingTask.haoKnockout("hao_t2_knockouts", "Knock out foes with your Conqueror's burst", 200.0F / 10000.0F))
                .add(TrainingTask.bloom("hao_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Infusion unlock gates its damage task on the Conqueror core, not the Infusion core.
        // Knockouts rise to 250/10000 here.
        register("hao_infusion", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.haoKnockout("infusion_unlock_knockouts", "Knock out foes with your Conqueror's burst", 250.0F / 10000.0F))
                .add(TrainingTask.abilityDamageDealt("infusion_unlock_strikes", "Deal damage while Conqueror's Haki is unleashed", 2.0F / 10000.0F, conqueror))
                .add(TrainingTask.bloom("infusion_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Infusion T2 uses the standard T2 uptime/strikes/kills amounts (5, 1.5 and 100 parts of
        // 10000) on the Infusion core.
        register("hao_infusion", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("infusion_t2_uptime", "Keep Infusion active", 5.0F / 10000.0F, infusion))
                .add(TrainingTask.abilityDamageDealt("infusion_t2_strikes", "Deal damage while Infusion is active", 1.5F / 10000.0F, infusion))
                .add(TrainingTask.abilityKill("infusion_t2_kills", "Defeat enemies while Infusion is active", 100.0F / 10000.0F, infusion))
                .add(TrainingTask.bloom("infusion_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Killer of Observation unlock counts kills through the Infusion core (120/10000)
        // alongside 250-part knockouts.
        register("hao_killer_of_observation", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.haoKnockout("kio_unlock_knockouts", "Knock out foes with your Conqueror's burst", 250.0F / 10000.0F))
                .add(TrainingTask.abilityKill("kio_unlock_kills", "Defeat enemies while Infusion is active", 120.0F / 10000.0F, infusion))
                .add(TrainingTask.bloom("kio_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // obsDisrupted takes no core and is worth 300/10000. Strikes through Infusion are
        // 1.0/10000, lower than Infusion T2's 1.5.
        register("hao_killer_of_observation", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.obsDisrupted("kio_t2_disrupt", "Disrupt enemies' Observation Haki", 300.0F / 10000.0F))
                .add(TrainingTask.abilityDamageDealt("kio_t2_strikes", "Deal damage while Infusion is active", 1.0F / 10000.0F, infusion))
                .add(TrainingTask.bloom("kio_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Guard unlock reuses the endure (2.5) and near-death (800) amounts of the Armament
        // unlocks, gated on the Infusion core.
        register("hao_guard", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageTaken("guard_unlock_endure", "Endure blows while Infusion is active", 2.5F / 10000.0F, infusion))
                .add(TrainingTask.abilityNde("guard_unlock_nde", "Survive a near-death blow while Infusion is active", 800.0F / 10000.0F, infusion))
                .add(TrainingTask.bloom("guard_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // From T2 on, the tasks gate on the Guard core: uses at 200/10000 and counters at
        // 500/10000, matching Foresight T2.
        register("hao_guard", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("guard_t2_uses", "Use Guard", 200.0F / 10000.0F, guard))
                .add(TrainingTask.abilityBlockedHit("guard_t2_counters", "Counter attacks with Guard", 500.0F / 10000.0F, guard))
                .add(TrainingTask.bloom("guard_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Transmission unlock trains Conqueror uptime at 4/10000 and knockouts at 200/10000.
        register("hao_transmission", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("transmission_unlock_unleash", "Keep Conqueror's Haki unleashed", 4.0F / 10000.0F, conqueror))
                .add(TrainingTask.haoKnockout("transmission_unlock_knockouts", "Knock out foes with your Conqueror's burst", 200.0F / 10000.0F))
                .add(TrainingTask.bloom("transmission_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Transmission T2 has the largest T2 strike amount in this file at 3.0/10000, and an
        // uptime amount of 8/10000.
        register("hao_transmission", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("transmission_t2_uptime", "Hold the Transmission connection", 8.0F / 10000.0F, transmission))
                .add(TrainingTask.abilityDamageDealt("transmission_t2_strikes", "Strike through the Transmission connection", 3.0F / 10000.0F, transmission))
                .add(TrainingTask.bloom("transmission_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // The Sealing unlock uses the Infusion core for strikes (2.0) and kills (120), the same
        // amounts as the Emission unlock.
        register("hao_sealing", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.abilityDamageDealt("sealing_unlock_strikes", "Deal damage while Infusion is active", 2.0F / 10000.0F, infusion))
                .add(TrainingTask.abilityKill("sealing_unlock_kills", "Defeat enemies while Infusion is active", 120.0F / 10000.0F, infusion))
                .add(TrainingTask.bloom("sealing_unlock_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // hakiSealed takes no core; 0.00002F is 0.2 parts of 10000. Channelling on the Sealing
        // core pays 8/10000.
        register("hao_sealing", RequirementTier.T2, TrainingRecipe.builder()
                .add(TrainingTask.hakiSealed("sealing_t2_seal", "Seal Haki into Knots", 0.00002F))
                .add(TrainingTask.abilityTick("sealing_t2_channel", "Channel the seal", 8.0F / 10000.0F, sealing))
                .add(TrainingTask.bloom("sealing_t2_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Conqueror T3 uptime is 2.5/10000 rather than the 2.0 used by most T3 uptime tasks.
        // Knockouts halve from 200 to 100.
        register("hao_conqueror", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("hao_t3_unleash", "Keep Conqueror's Haki unleashed", 2.5F / 10000.0F, conqueror))
                .add(TrainingTask.haoKnockout("hao_t3_knockouts", "Knock out foes with your Conqueror's burst", 100.0F / 10000.0F))
                .add(TrainingTask.bossDefeat("hao_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("hao_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Infusion T3 matches the Armament T3 amounts: uptime 2, strikes 0.00008F (0.8 parts),
        // kills 50, plus boss and bloom.
        register("hao_infusion", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("infusion_t3_uptime", "Keep Infusion active", 2.0F / 10000.0F, infusion))
                .add(TrainingTask.abilityDamageDealt("infusion_t3_strikes", "Deal damage while Infusion is active", 0.00008F, infusion))
                .add(TrainingTask.abilityKill("infusion_t3_kills", "Defeat enemies while Infusion is active", 50.0F / 10000.0F, infusion))
                .add(TrainingTask.bossDefeat("infusion_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("infusion_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Killer of Observation T3 halves disruption from 300 to 150 and strikes from 1.0 to 0.5
        // parts of 10000.
        register("hao_killer_of_observation", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.obsDisrupted("kio_t3_disrupt", "Disrupt enemies' Observation Haki", 150.0F / 10000.0F))
                .add(TrainingTask.abilityDamageDealt("kio_t3_strikes", "Deal damage while Infusion is active", 0.5F / 10000.0F, infusion))
                .add(TrainingTask.bossDefeat("kio_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("kio_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Guard T3 halves both Guard tasks, uses from 200 to 100 and counters from 500 to 250.
        register("hao_guard", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityUse("guard_t3_uses", "Use Guard", 100.0F / 10000.0F, guard))
                .add(TrainingTask.abilityBlockedHit("guard_t3_counters", "Counter attacks with Guard", 250.0F / 10000.0F, guard))
                .add(TrainingTask.bossDefeat("guard_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("guard_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Transmission T3 halves uptime from 8 to 4 and strikes from 3.0 to 1.5 parts of 10000.
        register("hao_transmission", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.abilityTick("transmission_t3_uptime", "Hold the Transmission connection", 4.0F / 10000.0F, transmission))
                .add(TrainingTask.abilityDamageDealt("transmission_t3_strikes", "Strike through the Transmission connection", 1.5F / 10000.0F, transmission))
                .add(TrainingTask.bossDefeat("transmission_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("transmission_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
        // Sealing T3 halves hakiSealed from 0.00002F to 0.00001F (0.1 parts of 10000) and
        // channelling from 8 to 4.
        register("hao_sealing", RequirementTier.T3, TrainingRecipe.builder()
                .add(TrainingTask.hakiSealed("sealing_t3_seal", "Seal Haki into Knots", 0.00001F))
                .add(TrainingTask.abilityTick("sealing_t3_channel", "Channel the seal", 4.0F / 10000.0F, sealing))
                .add(TrainingTask.bossDefeat("sealing_t3_boss", "Defeat a mighty foe", 5000.0F / 10000.0F, T3_BOSS_PLACEHOLDER))
                .add(TrainingTask.bloom("sealing_t3_bloom", "Experience a Haki Bloom", 2500.0F / 10000.0F))
                .build());
    }

    /** Base awakening tracks for Armament and Observation Haki. */
    private static void registerBaseAwakeningRecipes() {
        // The awakening tracks use "__awaken_" ids and exist only at UNLOCK. None of their tasks
        // takes an ability core. Amounts in parts of 10000: endure 1, strike 0.5 and kill 10
        // (0.001F), with null passed as the last mobKill argument.
        register("__awaken_buso", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.damageTaken("endure_blows", "Endure strikes from foes", 0.0001F))
                .add(TrainingTask.damageDealt("strike_foes", "Strike your enemies", 0.00005F))
                .add(TrainingTask.mobKill("defeat_hostiles", "Defeat hostile creatures", 0.001F, null))
                .build());
        // The Observation awakening shares the 1-part damage-taken amount with the Armament track.
        // Distance is also 1 part, darkness is 0.0000042F = 0.042 parts, and near-death is 0.01F =
        // 100 parts, well below the 600 to 800 used by the ability recipes' near-death tasks.
        register("__awaken_ken", RequirementTier.UNLOCK, TrainingRecipe.builder()
                .add(TrainingTask.damageTaken("read_strikes", "Read incoming strikes", 0.0001F))
                .add(TrainingTask.distance("wander_far", "Travel the world", 0.0001F))
                .add(TrainingTask.darkness("watch_darkness", "Survive in darkness", 0.0000042F))
                .add(TrainingTask.nde("dodge_death", "Survive at the brink", 0.01F))
                .build());
    }
}
