package net.Jalverix.zitoenpiece.haki;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Central manager for Haki Mastery operations.
 * Handles synchronization and talent-to-mastery mapping.
 * Use this class to interact with Haki Mastery from anywhere in the codebase.
 */
public class HakiMasteryManager
{
    
    // === Synchronization ===
    
    /**
     * Forces a synchronization of Haki Mastery data to the player's client.
     */
    public static void syncToClient(PlayerEntity player)
    {
        // Every method here returns early when player.field_70170_p.field_72995_K is true, so
        // tiers are only changed and packets only sent on the side where it is false.
        if (player.field_70170_p.field_72995_K)
            return;
        
        // The cast in the send below needs a ServerPlayerEntity, so any other PlayerEntity is
        // skipped without sending anything.
        if (!(player instanceof ServerPlayerEntity))
            return;
        
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null)
            return;
        
        ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(masteryData), (ServerPlayerEntity) player);
        // The dirty flag is cleared only after the packet has gone out. syncIfDirty relies on
        // this, so every caller of syncToClient also resets the flag.
        masteryData.setDirty(false);
    }
    
    /**
     * Synchronizes to client only if there are changes.
     */
    public static void syncIfDirty(PlayerEntity player)
    {
        if (player.field_70170_p.field_72995_K)
            return;
        
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null)
            return;
        
        // If the flag is clean, nothing is sent. Changes only reach the client if something marked
        // the data dirty or called syncToClient directly.
        if (masteryData.isDirty())
        {
            syncToClient(player);
        }
    }
    
    // === Talent -> Mastery Mapping ===
    
    /**
     * Called when a player purchases a Haki talent.
     * Grants Mastery Tier 1 for the corresponding ability.
     * 
     * @param player the player who purchased
     * @param talentId the ID of the purchased talent (e.g., "buso_hardening")
     */
    public static void onTalentPurchased(PlayerEntity player, String talentId)
    {
        if (player.field_70170_p.field_72995_K)
            return;
        
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null)
            return;
        
        // Map talent ID to mastery ability ID
        String masteryAbilityId = talentIdToMasteryId(talentId);
        // Unknown talents map to null and leave mastery unchanged. A null talentId never gets
        // here, because a switch on a null String throws NullPointerException.
        if (masteryAbilityId == null)
            return;
        
        // Grant Tier 1 (base, without specialization)
        // Kann nur hochgestuft werden wenn noch kein Tier >= 1 vorhanden
        if (masteryData.getTierForAbility(masteryAbilityId) < 1)
        {
            // This only raises a missing or zero tier to 1. A tier already at 1 or higher is never
            // lowered by buying the talent again.
            masteryData.setTierForAbility(masteryAbilityId, 1);
            syncToClient(player);
            
            // Logged only when a tier was actually granted, not on repeat purchases.
            System.out.println("[HakiMastery] Granted Tier 1 for " + masteryAbilityId + " to " + player.func_200200_C_().getString());
        }
    }
    
    /**
     * Maps talent IDs to mastery ability IDs.
     */
    private static String talentIdToMasteryId(String talentId)
    {
        // Map based on talent naming patterns
        switch (talentId)
        {
            // The returned IDs are passed straight to getTierForAbility/setTierForAbility.
            // Renaming one here changes which tier is read and written.
            case "buso_hardening":
                return "hardening";
            case "buso_imbuing":
                return "imbuing";
            case "buso_full_body_hardening":
                return "full_body_hardening";
            case "buso_emission":
                return "emission";
            case "buso_internal_destruction":
                return "internal_destruction";
            case "ken_aura_sense":
                return "aura";
            case "ken_intent_sense":
                return "intent_sense";
            case "ken_future_sight":
                return "future_sight";
            case "hao_conqueror":
                return "haoshoku";
            case "hao_infusion":
                return "infusion";
            case "ken_strength_sense":
                return "strength_sense";
            case "ken_suppression":
                return "suppression";
            case "haki_effect_nullification":
                return "effect_nullification";
            case "ken_clairvoyance":
                return "clairvoyance";
            case "hao_killer_of_observation":
                return "observation_killer";
            case "hao_guard":
                return "guard";
            case "hao_transmission":
                return "transmission";
            case "ken_foresight":
                return "foresight";
            case "buso_emission_block":
                return "emission_block";
            case "buso_emission_shockwave":
                return "emission_shockwave";
            // Specialization talents
            case "hao_sealing":
                return "sealing";
            // This specialization talent keeps the same ID for its mastery entry.
            case "voice_of_all_things":
                return "voice_of_all_things";
            default:
                // Unknown talent - no mastery mapping
                return null;
        }
    }
    
    /**
     * Fallback: Update mastery data based on learned abilities.
     */
    public static void updateMasteryFromAbilities(PlayerEntity player)
    {
        if (player.field_70170_p.field_72995_K)
            return;
        
        IAbilityData abilityData = AbilityDataCapability.get(player);
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        
        if (abilityData == null)
        {
            System.out.println("[HakiMastery] ERROR: AbilityData is null for " + player.func_200200_C_().getString());
            return;
        }
        
        if (masteryData == null)
        {
            System.out.println("[HakiMastery] ERROR: MasteryData is null for " + player.func_200200_C_().getString());
            return;
        }
        
        System.out.println("[HakiMastery] Checking abilities for " + player.func_200200_C_().getString());
        
        boolean changed = false;
        
        // Check each ability and set appropriate tier based on permanent abilities (unlocked or equipped)
        // Uses hasUnlockedAbility OR getEquippedAbility to detect permanent abilities ("abilities as items")
        
        // Use Mineminenomi abilities for Busoshoku
        // Each check is wrapped in its own try-catch
        
        boolean hasHardening = false;
        try
        {
            // Hardening is checked inline rather than through hasAbility. The unlocked and
            // equipped lookups each have their own try, so a failure in one still lets the other
            // decide.
            hasHardening = abilityData.hasUnlockedAbility(BusoshokuHakiHardeningAbility.INSTANCE);
        }
        catch (Exception e) { /* ignore */ }
        
        try
        {
            if (!hasHardening && abilityData.getEquippedAbility(BusoshokuHakiHardeningAbility.INSTANCE) != null)
                hasHardening = true;
        }
        catch (Exception e) { /* ignore */ }
        
        // Like every check below, this only lifts a tier from below 1 to exactly 1. Higher tiers
        // are never lowered, and owning an ability never grants more than tier 1.
        if (hasHardening && masteryData.getHardeningTier() < 1)
        {
            masteryData.setHardeningTier(1);
            changed = true;
        }
        
        if (hasAbility(abilityData, BusoshokuHakiImbuingAbility.INSTANCE) && masteryData.getImbuingTier() < 1)
        {
            masteryData.setImbuingTier(1);
            changed = true;
        }
        if (hasAbility(abilityData, BusoshokuHakiFullBodyHardeningAbility.INSTANCE) && masteryData.getFullBodyHardeningTier() < 1)
        {
            masteryData.setFullBodyHardeningTier(1);
            changed = true;
        }
        if (hasAbility(abilityData, BusoshokuHakiEmissionAbility.INSTANCE) && masteryData.getEmissionTier() < 1)
        {
            masteryData.setEmissionTier(1);
            changed = true;
        }
        if (hasAbility(abilityData, BusoshokuHakiInternalDestructionAbility.INSTANCE) && masteryData.getInternalDestructionTier() < 1)
        {
            masteryData.setInternalDestructionTier(1);
            changed = true;
        }
        
        // Use Mineminenomi abilities for Kenbunshoku
        if (hasAbility(abilityData, KenbunshokuHakiAuraAbility.INSTANCE) && masteryData.getAuraTier() < 1)
        {
            masteryData.setAuraTier(1);
            changed = true;
        }
        
        // Check our custom Kenbunshoku abilities - use ModAbilities.get() which returns AbilityCore
        try
        {
            // Each custom ability sits in its own try so that a failing get() skips only that one
            // tier and not the rest of the pass.
            if (hasAbility(abilityData, ModAbilities.KENBUNSHOKU_INTENT_SENSE.get()) && masteryData.getIntentSenseTier() < 1)
            {
                masteryData.setIntentSenseTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            // Once Strength Sense is at tier 3 or above, the tier stays there even after the
            // active ability is removed further down. This is because the check never lowers a
            // tier.
            if (hasAbility(abilityData, ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get()) && masteryData.getStrengthSenseTier() < 1)
            {
                masteryData.setStrengthSenseTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.KENBUNSHOKU_HAKI_SUPPRESSION.get()) && masteryData.getSuppressionTier() < 1)
            {
                masteryData.setSuppressionTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        // Future Sight uses Mineminenomi implementation
        if (hasAbility(abilityData, KenbunshokuHakiFutureSightAbility.INSTANCE) && masteryData.getFutureSightTier() < 1)
        {
            masteryData.setFutureSightTier(1);
            changed = true;
        }
        
        // Use Mineminenomi abilities for Haoshoku
        if (hasAbility(abilityData, HaoshokuHakiAbility.INSTANCE) && masteryData.getHaoshokuTier() < 1)
        {
            masteryData.setHaoshokuTier(1);
            changed = true;
        }
        if (hasAbility(abilityData, HaoshokuHakiInfusionAbility.INSTANCE) && masteryData.getInfusionTier() < 1)
        {
            masteryData.setInfusionTier(1);
            changed = true;
        }
        
        // Check additional Haki talents - use ModAbilities.get() which returns AbilityCore
        // All wrapped in try-catch
        try
        {
            if (hasAbility(abilityData, ModAbilities.HAKI_EFFECT_NULLIFICATION.get()) && masteryData.getEffectNullificationTier() < 1)
            {
                masteryData.setEffectNullificationTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get()) && masteryData.getClairvoyanceTier() < 1)
            {
                masteryData.setClairvoyanceTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.HAOSHOKU_HAKI_OBSERVATION_KILLER.get()) && masteryData.getObservationKillerTier() < 1)
            {
                masteryData.setObservationKillerTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.HAOSHOKU_HAKI_GUARD.get()) && masteryData.getGuardTier() < 1)
            {
                masteryData.setGuardTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.TRANSMISSION.get()) && masteryData.getTransmissionTier() < 1)
            {
                masteryData.setTransmissionTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.KENBUNSHOKU_HAKI_FORESIGHT.get()) && masteryData.getForesightTier() < 1)
            {
                masteryData.setForesightTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        // Specialization abilities
        try
        {
            if (hasAbility(abilityData, ModAbilities.BUSOSHOKU_HAKI_EMISSION_BLOCK.get()) && masteryData.getEmissionBlockTier() < 1)
            {
                masteryData.setEmissionBlockTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.BUSOSHOKU_HAKI_EMISSION_SHOCKWAVE.get()) && masteryData.getEmissionShockwaveTier() < 1)
            {
                masteryData.setEmissionShockwaveTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.HAOSHOKU_HAKI_SEALING.get()) && masteryData.getSealingTier() < 1)
            {
                masteryData.setSealingTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        try
        {
            if (hasAbility(abilityData, ModAbilities.VOICE_OF_ALL_THINGS.get()) && masteryData.getVoiceOfAllThingsTier() < 1)
            {
                masteryData.setVoiceOfAllThingsTier(1);
                changed = true;
            }
        }
        catch (Exception e) { /* ability might not exist or be accessible */ }
        
        // === STRENGTH SENSE: Tier-based Ability Management ===
        // When Strength Sense reaches Tier 3, replace the active ability with passive
        if (masteryData.getStrengthSenseTier() >= 3)
        {
            // Remove the active ability if it's still present
            if (abilityData.hasUnlockedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get()))
            {
                // The active ability is removed from both the unlocked and the equipped sets. This
                // block is not wrapped in try, so an exception here ends the method before any
                // sync.
                abilityData.removeUnlockedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get());
                abilityData.removeEquippedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get());
                changed = true;
            }
            
            // Grant the passive entity detection ability if not already present
            if (!abilityData.hasPassiveAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get()))
            {
                // The passive is registered twice: once as unlocked (with COMMAND as the unlock
                // source) and once as a live instance in the passive list. hasPassiveAbility above
                // only looks at the passive list.
                abilityData.addUnlockedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get(), AbilityUnlock.COMMAND);
                IAbility passive = ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get().createAbility();
                abilityData.addPassiveAbility(passive);
                changed = true;
            }
        }
        
        // changed covers both tier grants and the Strength Sense ability swap. Only then is
        // mastery data pushed to the client.
        if (changed)
        {
            System.out.println("[HakiMastery] Syncing updated mastery data to " + player.func_200200_C_().getString());
            syncToClient(player);
        }
        else
        {
            System.out.println("[HakiMastery] No changes needed for " + player.func_200200_C_().getString());
        }
    }
    
    /**
     * Helper method to check if player has an ability (equipped or unlocked)
     */
    private static boolean hasAbility(IAbilityData abilityData, AbilityCore<?> abilityCore)
    {
        try
        {
            // Unlocked is checked before equipped, and either one counts as owning the ability.
            if (abilityData.hasUnlockedAbility(abilityCore))
                return true;
            if (abilityData.getEquippedAbility(abilityCore) != null)
                return true;
            return false;
        }
        catch (Exception e)
        {
            // Any exception from either lookup counts as "does not have the ability", so a failing
            // lookup never grants a tier.
            return false; // Ability might not be accessible
        }
    }
    
    /**
     * Grants a specific tier for an ability.
     */
    public static boolean grantTier(PlayerEntity player, String abilityId, int tier)
    {
        if (player.field_70170_p.field_72995_K)
            return false;
        
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null)
            return false;
        
        // Setzt Tier auf exakt den angegebenen Wert (downgrade und upgrade möglich)
        masteryData.setTierForAbility(abilityId, tier);
        // Unlike onTalentPurchased, this always syncs, even if the tier did not change.
        syncToClient(player);
        return true;
    }
    
    /**
     * Resets all Haki Mastery tiers for a player.
     */
    public static void resetAllTiers(PlayerEntity player)
    {
        if (player.field_70170_p.field_72995_K)
            return;
        
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null)
            return;
        
        // Every tier is zeroed before the re-check. Abilities the player still owns come back at
        // tier 1, so in effect only progress above tier 1 is lost.
        masteryData.setHardeningTier(0);
        masteryData.setImbuingTier(0);
        masteryData.setFullBodyHardeningTier(0);
        masteryData.setEmissionTier(0);
        masteryData.setInternalDestructionTier(0);
        masteryData.setAuraTier(0);
        masteryData.setIntentSenseTier(0);
        masteryData.setFutureSightTier(0);
        masteryData.setHaoshokuTier(0);
        masteryData.setInfusionTier(0);
        masteryData.setStrengthSenseTier(0);
        masteryData.setSuppressionTier(0);
        masteryData.setEffectNullificationTier(0);
        masteryData.setClairvoyanceTier(0);
        masteryData.setObservationKillerTier(0);
        masteryData.setGuardTier(0);
        masteryData.setTransmissionTier(0);
        masteryData.setForesightTier(0);
        // Specialization abilities
        masteryData.setEmissionBlockTier(0);
        masteryData.setEmissionShockwaveTier(0);
        masteryData.setSealingTier(0);
        // No packet is sent from this method itself. The client receives the reset only through
        // the sync in updateMasteryFromAbilities when its pass reports a change.
        masteryData.setVoiceOfAllThingsTier(0);
        
        // Re-check abilities for tier 1
        updateMasteryFromAbilities(player);
    }
    
    /**
     * Gets the display name of a mastery tier.
     */
    public static String getTierDisplayName(int tier)
    {
        // The name comes from the static getTierName on the data interface, so out-of-range tiers
        // are handled however that method handles them.
        return IHakiMasteryData.getTierName(tier);
    }
    
    /**
     * Gets the color for a mastery tier.
     */
    public static int getTierColor(int tier)
    {
        // The colours are packed 0xRRGGBB values, for example 0x32CD32 is red 50, green 205, blue
        // 50. Tier 0, negative tiers and anything above 3 all fall through to gray.
        switch (tier)
        {
            case 1: return 0x32CD32; // Green - Basic
            case 2: return 0x00BFFF; // Blue - Intermediate
            case 3: return 0xFFD700; // Gold - Advanced
            default: return 0x808080; // Gray - Not mastered
        }
    }
}
