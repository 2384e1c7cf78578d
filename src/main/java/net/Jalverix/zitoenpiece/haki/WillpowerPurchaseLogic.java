/*
 * Buys a haki talent with willpower tokens on the server, and maps talent ids to the ability cores
 * they grant. purchaseTalent runs a fixed chain of checks, and each failure sends a chat message
 * (except the client-side check) and returns false without spending anything. Only after all
 * checks pass does it spend tokens, record the talent, grant the ability, notify the mastery
 * manager, sync willpower to the client and finally refresh tokens from the pool.
 * getCorrespondingAbility resolves most ids to known cores directly, and resolves four of them by
 * looking up a class name across several package prefixes through reflection.
 */
package net.Jalverix.zitoenpiece.haki;

import java.lang.reflect.Field;

import net.Jalverix.zitoenpiece.abilities.haki.EffectNullificationAbility;
import net.Jalverix.zitoenpiece.abilities.haki.KenbunshokuHakiSuppressionAbility;
import net.Jalverix.zitoenpiece.abilities.haki.busoshoku.BusoshokuHakiEmissionBlock;
import net.Jalverix.zitoenpiece.abilities.haki.busoshoku.BusoshokuHakiEmissionShockwaveAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiGuardAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiObservationKillerAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiSealingAbility;
import net.Jalverix.zitoenpiece.abilities.haki.haoshoku.HaoshokuHakiTransmissionAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiForesightAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiStrengthSenseAbility;
import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.VoiceOfAllThingsAbility;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerLogic;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.common.util.LazyOptional;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Server-side willpower token checks and gates for {@link #purchaseTalent}.
 * Grants via {@code AbilityDataCapability.addUnlockedAbility(core, AbilityUnlock.COMMAND)},
 * calls {@code HakiMasteryManager.onTalentPurchased} and syncs the willpower state to the client.
 */
public final class WillpowerPurchaseLogic {
    private WillpowerPurchaseLogic() {}

    /**
     * Attempts to purchase the given talent.
     * @return true if successful, false otherwise.
     */
    public static boolean purchaseTalent(PlayerEntity player, HakiTalent talent) {
        // Purchases only run on the server world; on the client this returns false silently, which
        // also makes the later ServerPlayerEntity cast hold.
        if (player.field_70170_p.field_72995_K) return false;
        if (!talent.isPurchasable()) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "This ability cannot be purchased - it's granted on awakening."), player.func_110124_au());
            return false;
        }
        IHakiData hakiData = HakiDataCapability.get(player);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        LazyOptional<IWillpowerData> willpowerOpt = WillpowerDataCapability.get(player);
        if (hakiData == null || abilityData == null || !willpowerOpt.isPresent()) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Error: Data not available."), player.func_110124_au());
            return false;
        }
        // The isPresent check above already rejects an empty optional, so this null guard is a
        // second, silent fallback.
        IWillpowerData willpowerData = willpowerOpt.orElse(null);
        if (willpowerData == null) return false;
        // A talent recorded by an earlier purchase, or by the owned-ability branch below, is
        // rejected here before any cost is computed.
        if (willpowerData.isTalentUnlocked(talent.getId())) {
            player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "You have already mastered this technique."), player.func_110124_au());
            return false;
        }
        AbilityCore<?> abilityCore = getCorrespondingAbility(talent.getId());
        // If the player already has the ability from another source, the talent is marked unlocked
        // for free so it stops being offered. The method still returns false because nothing was
        // bought.
        if (abilityCore != null && abilityData.hasUnlockedAbility(abilityCore)) {
            willpowerData.unlockTalent(talent.getId());
            player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "You already possess this ability!"), player.func_110124_au());
            return false;
        }
        // The talent's own requirement is tested before the shared prerequisite table, so a player
        // failing both sees only the requirement message.
        if (!talent.getRequirement().test(player, hakiData)) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You do not meet the requirements for this ability."), player.func_110124_au());
            return false;
        }
        if (!AbilityPrereqs.meets(player, talent.getId())) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + AbilityPrereqs.missingMessage(player, talent.getId())), player.func_110124_au());
            return false;
        }
        // The cost can vary per player and is compared with the total available tokens; for
        // example, a cost of 3 with 2 available produces "Need 3, have 2." and returns false.
        int requiredTokens = talent.getCostFor(player);
        int availableTokens = willpowerData.getTotalAvailableTokens();
        if (availableTokens < requiredTokens) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Not enough Willpower Tokens! Need " + requiredTokens + ", have " + availableTokens + "."), player.func_110124_au());
            return false;
        }
        // This null-ability check comes after the token check, so an unmapped id reports a token
        // shortage first when tokens are short; no state has changed yet at this point.
        if (abilityCore == null) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Error: Ability not found for talent: " + talent.getId()), player.func_110124_au());
            return false;
        }
        try {
            // Tokens are spent first; if spendTokens refuses, the talent and ability are left
            // untouched.
            if (!willpowerData.spendTokens(requiredTokens)) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Error spending tokens."), player.func_110124_au());
                return false;
            }
            // Recording the talent here is what makes a repeat purchase stop at the
            // already-mastered check.
            willpowerData.unlockTalent(talent.getId());
            // Grant to the ability data.
            abilityData.addUnlockedAbility(abilityCore, AbilityUnlock.COMMAND);
            // The mastery manager is called only after the tokens, talent and ability have all
            // been recorded.
            HakiMasteryManager.onTalentPurchased(player, talent.getId());
            player.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "You have learned: " + TextFormatting.AQUA + talent.getDisplayName().getString()), player.func_110124_au());
            new SyncWillpowerStatePacketFull(willpowerData).sendToClient((ServerPlayerEntity) player);
        } catch (Exception e) {
            e.printStackTrace();
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Error granting ability. Check console."), player.func_110124_au());
            return false;
        }
        // This runs only on the successful path, after the sync packet has been sent.
        WillpowerLogic.updateTokensFromPool(player);
        return true;
    }

    /**
     * Maps a talent ID to the corresponding ability core.
     */
    public static AbilityCore<?> getCorrespondingAbility(String talentId) {
        // Unknown ids fall to the default and return null, which purchaseTalent reports as
        // "Ability not found" once the earlier checks pass.
        switch (talentId) {
            case "buso_hardening": return BusoshokuHakiHardeningAbility.INSTANCE;
            case "buso_imbuing": return BusoshokuHakiImbuingAbility.INSTANCE;
            case "buso_full_body_hardening": return BusoshokuHakiFullBodyHardeningAbility.INSTANCE;
            // This core is found by class name at call time, so a class that cannot be resolved
            // yields null instead of failing when this class loads.
            case "buso_emission": return getAbilityByClassName("BusoshokuHakiEmissionAbility");
            case "buso_emission_block": return BusoshokuHakiEmissionBlock.getRegisteredCore();
            case "buso_emission_shockwave": return BusoshokuHakiEmissionShockwaveAbility.getRegisteredCore();
            case "buso_internal_destruction": return getAbilityByClassName("BusoshokuHakiInternalDestructionAbility");
            case "haki_effect_nullification": return EffectNullificationAbility.getRegisteredCore();
            case "ken_aura_sense": return KenbunshokuHakiAuraAbility.INSTANCE;
            case "ken_intent_sense": return ModAbilities.KENBUNSHOKU_INTENT_SENSE.get();
            case "ken_strength_sense": return KenbunshokuHakiStrengthSenseAbility.getRegisteredCore();
            case "ken_suppression": return KenbunshokuHakiSuppressionAbility.getRegisteredCore();
            case "ken_future_sight": return getAbilityByClassName("KenbunshokuHakiFutureSightAbility");
            case "ken_clairvoyance": return KenbunshokuHakiClairvoyanceAbility.getRegisteredCore();
            case "ken_foresight": return KenbunshokuHakiForesightAbility.getRegisteredCore();
            case "voice_of_all_things": return VoiceOfAllThingsAbility.getRegisteredCore();
            case "hao_conqueror": return HaoshokuHakiAbility.INSTANCE;
            case "hao_infusion": return getAbilityByClassName("HaoshokuHakiInfusionAbility");
            case "hao_killer_of_observation": return HaoshokuHakiObservationKillerAbility.getRegisteredCore();
            case "hao_guard": return HaoshokuHakiGuardAbility.getRegisteredCore();
            case "hao_transmission": return HaoshokuHakiTransmissionAbility.getRegisteredCore();
            case "hao_sealing": return HaoshokuHakiSealingAbility.getRegisteredCore();
            default: return null;
        }
    }

    private static AbilityCore<?> getAbilityByClassName(String className) {
        // The prefixes are tried in this order, and the first one whose class yields a core wins;
        // for "HaoshokuHakiInfusionAbility" the plain haki package is tried before the buso, ken,
        // hao and final prefixes.
        String[] packagePaths = {
            "xyz.pixelatedw.mineminenomi.abilities.haki.",
            "xyz.pixelatedw.mineminenomi.abilities.haki.buso.",
            "xyz.pixelatedw.mineminenomi.abilities.haki.ken.",
            "xyz.pixelatedw.mineminenomi.abilities.haki.hao.",
            "com.example.examplemod.abilities.haki."
        };
        for (String packagePath : packagePaths) {
            AbilityCore<?> result = tryGetAbility(packagePath + className);
            // Stops at the first non-null result, so a class present under two prefixes resolves
            // to the earlier one.
            if (result != null) return result;
        }
        return null;
    }

    /**
     * Expects a public static field named INSTANCE that holds an AbilityCore; passing null to get
     * reads the static value.
     */
    private static AbilityCore<?> tryGetAbility(String fullClassName) {
        try {
            Class<?> clazz = Class.forName(fullClassName);
            Field instanceField = clazz.getField("INSTANCE");
            return (AbilityCore<?>) instanceField.get(null);
        } catch (Exception e) {
            // A missing class, a missing public INSTANCE field or a value that is not an
            // AbilityCore all turn into null here, so the caller moves on to the next prefix.
            return null;
        }
    }
}
