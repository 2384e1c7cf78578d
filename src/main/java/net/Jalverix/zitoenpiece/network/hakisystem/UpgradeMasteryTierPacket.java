/*
 * Handles a client request to raise one haki ability's mastery tier by one, with all decisions
 * made on the server. The request carries only an ability id string. handle runs its work on the
 * server thread and reads the sender's mastery and willpower capability data. It rejects tiers
 * below 1 or at 3 and above, checks the per-ability requirement for the next tier, prices the step
 * through HakiCosts with a fixed fallback, spends tokens and only then stores the new tier. It
 * then swaps Strength Sense to a passive ability at tier 3, syncs mastery data to the sender and
 * to players inside a 128*128 squared-distance check, and resends the sender's willpower state.
 */
package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.haki.HakiCosts;
import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.Jalverix.zitoenpiece.haki.HakiMasteryManager;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Packet sent from client to server to request upgrading an ability to the next tier.
 *
 * If upgrading Strength Sense to tier 3, it converts it to a passive ability.
 */
public class UpgradeMasteryTierPacket {
    /**
     * Raw id chosen by the client; the lookup switches lowercase it, so "Hardening" and
     * "hardening" reach the same case there.
     */
    private final String abilityId;

    /**
     * Used by the sender to build the request before toBytes encodes it.
     */
    public UpgradeMasteryTierPacket(String abilityId) {
        this.abilityId = abilityId;
    }

    /**
     * Decodes with the same limit of 100 that toBytes passes when encoding, so both numbers must
     * be changed together or ids near the limit stop round-tripping.
     */
    public UpgradeMasteryTierPacket(PacketBuffer buf) {
        this.abilityId = buf.func_150789_c(100);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_211400_a(this.abilityId, 100);
    }

    /**
     * Every check and state change happens inside enqueueWork, so capability data is touched on
     * the server thread rather than the network thread that delivers the packet.
     */
    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // No player means nothing to update or message, so the request is dropped silently.
            if (player == null) return;

            IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
            // The empty case becomes null so that one check below covers a missing capability of
            // either kind.
            IWillpowerData willpowerData = WillpowerDataCapability.get(player).orElse(null);

            if (masteryData == null || willpowerData == null) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Error: Could not access mastery data."), player.func_110124_au());
                return;
            }

            // Only tiers 1 and 2 pass the next two checks; for example tier 1 goes on to become 2,
            // tier 3 is rejected as mastered, and tier 0 as not unlocked.
            int currentTier = masteryData.getTierForAbility(this.abilityId);

            // Check if can upgrade
            if (currentTier >= 3) {
                player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW + "This ability is already mastered!"), player.func_110124_au());
                return;
            }

            if (currentTier < 1) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You must unlock this ability first!"), player.func_110124_au());
                return;
            }

            // Check requirements for the next tier
            boolean meetsRequirements = checkRequirements(player, this.abilityId, currentTier);
            // A failed requirement returns before any tokens are spent or any data changes.
            if (!meetsRequirements) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You don't meet the requirements for the next tier!"), player.func_110124_au());
                return;
            }

            // === Calculate upgrade cost from HakiCosts ===
            int cost = getUpgradeCost(player, this.abilityId, currentTier);

            // Check available tokens
            if (willpowerData.getTotalAvailableTokens() < cost) {
                // Here currentTier is 1 or 2, so cost is the HakiCosts price or the fallback of 2
                // or 4, never the fallback's 0.
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Not enough tokens! Need " + cost + " tokens."), player.func_110124_au());
                return;
            }

            // Spend tokens
            if (!willpowerData.spendTokens(cost)) {
                // Tokens are spent before the tier is written, so a false return leaves both
                // tokens and tier as they were.
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "Failed to spend tokens."), player.func_110124_au());
                return;
            }

            // Increase tier
            int newTier = currentTier + 1;
            // The tier is stored only after payment succeeded; any new step inserted between
            // spending and this line must not return early, or the tokens would be lost without
            // the upgrade.
            masteryData.setTierForAbility(this.abilityId, newTier);

            // === SPECIAL HANDLING FOR STRENGTH_SENSE -> PASSIVE (tier 3) ===
            if (this.abilityId.equals("strength_sense") && newTier == 3) {
                // Runs after the tier is stored, and only for the exact id strength_sense, because
                // this equals check does not lowercase as the switches do.
                convertStrengthSenseToPassive(player);
            }

            // Send success message
            String tierName = IHakiMasteryData.getTierName(newTier);
            // Maps aliases to one readable name for the chat message; unmatched ids come back
            // unchanged.
            String abilityName = getAbilityDisplayName(this.abilityId);
            player.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "✓ Upgraded " + abilityName + " to " + tierName + "!"), player.func_110124_au());

            // Sync to client (individual data)
            HakiMasteryManager.syncToClient(player);

            // Broadcast sync to nearby players
            if (player.field_70170_p instanceof net.minecraft.world.server.ServerWorld) {
                // Visits every player in the sender's world and filters by distance, instead of
                // relying on a tracking list.
                for (ServerPlayerEntity other : ((net.minecraft.world.server.ServerWorld) player.field_70170_p).func_217369_A()) {
                    if (other != player && other.func_175398_C() != null) {
                        // The value is compared with 128 * 128, so it is used as a squared
                        // distance and no square root is taken.
                        double distSq = other.func_70068_e(player);
                        double trackRange = 128 * 128;
                        if (distSq <= trackRange) {
                            // Each nearby player receives the upgrader's mastery data keyed by the
                            // upgrader's func_110124_au value, so they can see the new tier.
                            ModNetwork.sendToPlayer(new SyncHakiMasteryTargetPacket(player.func_110124_au(), masteryData), other);
                        }
                    }
                }
            }

            // Also sync willpower data (tokens changed)
            new SyncWillpowerStatePacketFull(willpowerData).sendToClient(player);
        });
        // Marks the packet handled right away; the queued work above still runs afterwards on the
        // server thread.
        ctx.get().setPacketHandled(true);
    }

    /**
     * Converts Strength Sense from active to passive ability.
     * Removes the active ability and grants the passive counterpart.
     */
    private void convertStrengthSenseToPassive(ServerPlayerEntity player) {
        // By the time this runs tier 3 is already stored, so a missing ability capability leaves
        // the raised tier in place without the swap.
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return;

        // Find the active ability slot
        int slot = abilityData.getEquippedAbilitySlot(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get());
        // A negative slot means the active form is not equipped, so there is nothing to clear from
        // the bar.
        if (slot >= 0) {
            // Remove from slot
            abilityData.setEquippedAbility(slot, null);
        }

        // Remove from known abilities
        abilityData.removeUnlockedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE.get());

        // Add passive ability as known
        abilityData.addUnlockedAbility(ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get(), xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);

        // Grant the passive ability to the player
        xyz.pixelatedw.mineminenomi.api.abilities.IAbility passiveAbility = ModAbilities.KENBUNSHOKU_STRENGTH_SENSE_PASSIVE.get().createAbility();
        // A fresh instance from createAbility is what gets added to the passive list; the unlock
        // above only records it as known.
        abilityData.addPassiveAbility(passiveAbility);

        player.func_145747_a(new StringTextComponent(TextFormatting.AQUA + "" + TextFormatting.BOLD + "Strength Sense has evolved into a passive ability!"), player.func_110124_au());
        player.func_145747_a(new StringTextComponent(TextFormatting.GRAY + "It now automatically detects entities entering your range."), player.func_110124_au());
    }

    /**
     * Checks if player meets requirements for the NEXT tier (currentTier + 1).
     */
    private boolean checkRequirements(ServerPlayerEntity player, String abilityId, int currentTier) {
        // Each case maps aliases to one helper pair: currentTier 1 uses the Advanced check for
        // tier 2, and any other value, in practice 2, uses the Mastered check for tier 3.
        switch (abilityId.toLowerCase()) {
            case "hardening":
            case "busoshoku_hardening":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedHardening(player) : HakiMasteryHelper.canUnlockMasteredHardening(player);

            case "imbuing":
            case "busoshoku_imbuing":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedImbuing(player) : HakiMasteryHelper.canUnlockMasteredImbuing(player);

            case "full_body_hardening":
            case "fullbody_hardening":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedFullBody(player) : HakiMasteryHelper.canUnlockMasteredFullBody(player);

            case "emission":
            case "busoshoku_emission":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedEmission(player) : HakiMasteryHelper.canUnlockMasteredEmission(player);

            case "aura":
            case "kenbunshoku_aura":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedAura(player) : HakiMasteryHelper.canUnlockMasteredAura(player);

            case "intent_sense":
            case "intent":
            case "dodge":
                // "intent" and "dodge" share Intent Sense's requirements, so all three ids gate
                // the same upgrade.
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedIntentSense(player) : HakiMasteryHelper.canUnlockMasteredIntentSense(player);

            case "strength_sense":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedStrengthSense(player) : HakiMasteryHelper.canUnlockMasteredStrengthSense(player);

            case "suppression":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedSuppression(player) : HakiMasteryHelper.canUnlockMasteredSuppression(player);

            case "future_sight":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedFutureSight(player) : HakiMasteryHelper.canUnlockMasteredFutureSight(player);

            case "haoshoku":
            case "conquerors":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedHaoshoku(player) : HakiMasteryHelper.canUnlockMasteredHaoshoku(player);

            case "infusion":
            case "haoshoku_infusion":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedInfusion(player) : HakiMasteryHelper.canUnlockMasteredInfusion(player);

            case "effect_nullification":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedEffectNullification(player) : HakiMasteryHelper.canUnlockMasteredEffectNullification(player);

            case "clairvoyance":
            case "kenbunshoku_clairvoyance":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedClairvoyance(player) : HakiMasteryHelper.canUnlockMasteredClairvoyance(player);

            case "observation_killer":
            case "haoshoku_observation_killer":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedObsKiller(player) : HakiMasteryHelper.canUnlockMasteredObsKiller(player);

            case "guard":
            case "haoshoku_guard": // Alias
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedGuard(player) : HakiMasteryHelper.canUnlockMasteredGuard(player);

            case "transmission":
            case "haoshoku_transmission": // Alias
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedTransmission(player) : HakiMasteryHelper.canUnlockMasteredTransmission(player);

            case "foresight":
            case "kenbunshoku_foresight": // Alias
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedForesight(player) : HakiMasteryHelper.canUnlockMasteredForesight(player);

            case "emission_block":
            case "busoshoku_emission_block": // Alias
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedEmissionBlock(player) : HakiMasteryHelper.canUnlockMasteredEmissionBlock(player);

            case "emission_shockwave":
            case "busoshoku_emission_shockwave": // Alias
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedEmissionShockwave(player) : HakiMasteryHelper.canUnlockMasteredEmissionShockwave(player);

            case "internal_destruction":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedInternalDestruction(player) : HakiMasteryHelper.canUnlockMasteredInternalDestruction(player);

            case "sealing":
            case "haoshoku_sealing":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedSealing(player) : HakiMasteryHelper.canUnlockMasteredSealing(player);

            case "voice_of_all_things":
            case "voat":
                return currentTier == 1 ? HakiMasteryHelper.canUnlockAdvancedVOAT(player) : HakiMasteryHelper.canUnlockMasteredVOAT(player);

            default:
                // Ids with no case get no extra requirement; since handle already ensured
                // currentTier is at least 1, this returns true for them.
                return currentTier >= 1;
        }
    }

    /**
     * Gets the upgrade cost from HakiCosts for the specified ability and current tier.
     *
     * @param player The player attempting to upgrade
     * @param abilityId The ability ID to upgrade
     * @param currentTier The current tier (upgrading TO currentTier + 1)
     * @return Token cost for the upgrade
     */
    private int getUpgradeCost(ServerPlayerEntity player, String abilityId, int currentTier) {
        // Use HakiCosts for authoritative pricing
        int cost = HakiCosts.Mastery.getCostForNextTier(player, abilityId, currentTier);

        // Fall back to generic tier costs if HakiCosts gives no positive cost
        if (cost > 0) {
            // A positive HakiCosts price always wins; zero or negative falls through to the table
            // below.
            return cost;
        }

        // Generic tier costs as fallback
        switch (currentTier) {
            // For example, a tier 1 ability with no HakiCosts price costs 2 tokens to reach tier
            // 2.
            case 1: return 2; // tier 1 -> tier 2
            // A tier 2 ability with no HakiCosts price costs 4 tokens to reach tier 3.
            case 2: return 4; // tier 2 -> tier 3
            // Not reached from handle, which only calls this with tier 1 or 2; another caller
            // would get a free upgrade here.
            default: return 0;
        }
    }

    /**
     * Pure lookup for chat text; it has no effect on which ability is upgraded or on its cost.
     */
    private String getAbilityDisplayName(String abilityId) {
        switch (abilityId.toLowerCase()) {
            case "hardening":
            case "busoshoku_hardening": return "Busoshoku Hardening";
            case "imbuing":
            case "busoshoku_imbuing": return "Busoshoku Imbuing";
            case "full_body_hardening":
            case "fullbody_hardening": return "Full Body Hardening";
            case "emission": return "Emission";
            case "internal_destruction": return "Internal Destruction";
            case "aura":
            case "kenbunshoku_aura": return "Kenbunshoku Aura";
            case "intent_sense":
            case "intent":
            case "dodge": return "Intent Sense";
            case "strength_sense": return "Strength Sense";
            case "suppression": return "Suppression";
            case "future_sight": return "Future Sight";
            case "haoshoku":
            case "conquerors": return "Haoshoku Haki";
            case "infusion":
            case "haoshoku_infusion": return "Haoshoku Infusion";
            case "effect_nullification": return "Effect Nullification";
            case "clairvoyance":
            case "kenbunshoku_clairvoyance": return "Clairvoyance"; // Alias
            case "observation_killer":
            case "haoshoku_observation_killer": return "Observation Killer";
            case "guard":
            case "haoshoku_guard": return "Guard";
            case "transmission":
            case "haoshoku_transmission": return "Transmission";
            case "foresight":
            case "kenbunshoku_foresight": return "Foresight";
            case "emission_block":
            case "busoshoku_emission_block": return "Emission Block";
            case "emission_shockwave":
            case "busoshoku_emission_shockwave": return "Emission Shockwave";
            case "sealing":
            case "haoshoku_sealing": return "Sealing";
            case "voice_of_all_things":
            case "voat": return "Voice of All Things";
            // Ids without a case, such as busoshoku_emission, which checkRequirements does accept,
            // are shown as the raw id in its original case.
            default: return abilityId;
        }
    }
}
