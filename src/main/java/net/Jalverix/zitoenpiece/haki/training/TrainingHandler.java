/*
 * Runs haki training sessions for a server player, reading and writing the training, willpower,
 * mastery and awakening-stats capabilities and sending each one it touches back to the client with
 * a sync packet. A session opens through tryStart, or through tryStartBaseAwakening for
 * base-awakening ids. The start path checks slot capacity, duplicate sessions, tier order, prereqs
 * and substats, charges Will Tokens and records the amount paid in the training slot. abandon
 * later returns that recorded amount through refundTokens, while complete applies the slot's tier
 * as a talent unlock, a mastery tier or an awakening flag and then clears the slot. Refusals are
 * reported to the player in red through denyChat.
 */
package net.Jalverix.zitoenpiece.haki.training;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.hakisystem.ITrainingData;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.haki.AbilityPrereqs;
import net.Jalverix.zitoenpiece.haki.HakiRequirements;
import net.Jalverix.zitoenpiece.haki.RequirementTier;
import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncHakiMasteryPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncTrainingDataPacket;
import net.Jalverix.zitoenpiece.network.hakisystem.SyncWillpowerStatePacketFull;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.StringTextComponent;

/**
 * Server-side authority for the training flow.
 *
 * <p>Three public entry points:</p>
 * <ul>
 *   <li>{@link #tryStart} — start training a talent or base awakening.</li>
 *   <li>{@link #abandon} — player cancels a session; the tokens paid for it
 *       are refunded.</li>
 *   <li>{@link #complete} — applies the unlock the session points at and
 *       clears the slot.</li>
 * </ul>
 */
public final class TrainingHandler
{
    /**
     * Only static methods exist, so the private constructor blocks instantiation.
     */
    private TrainingHandler() {}

    /**
     * Starts training the given talent at the given tier. Validates capacity,
     * substats, ability prereqs, and token balance. Mutates the player's
     * training + willpower capabilities and syncs them back. No-op (with a
     * chat-message reason) on failure.
     */
    public static void tryStart(ServerPlayerEntity player, String talentId, RequirementTier tier)
    {
        // Null arguments return silently, with no chat message, because there may be no player to
        // tell.
        if (player == null || talentId == null || tier == null) return;

        // Base awakenings (Buso, Ken) take a separate path without ability
        // prereqs or token cost.
        if (TrainingOffer.isBaseAwakeningId(talentId))
        {
            tryStartBaseAwakening(player, talentId);
            return;
        }

        // The willpower capability comes wrapped and is unwrapped with orElse(null), so all three
        // lookups can yield null and are checked together below.
        ITrainingData td = TrainingDataCapability.get(player);
        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        if (td == null || wp == null || mastery == null)
        {
            denyChat(player, "Training data unavailable.");
            return;
        }

        // Runs before the capacity and prereq checks, so AbilityPrereqs.meets further down sees
        // the normalized ability set; it also runs when the start is then refused.
        AbilityPrereqs.normalizeAutoGranted(player);

        // The slot limit comes from ITrainingData.getMaxSlotsFor(player), so it can differ between
        // players.
        if (!td.canStartNewTraining(player))
        {
            int max = ITrainingData.getMaxSlotsFor(player);
            // The suffix picks the plural: a count of 1 reads "1 ability", a count of 2 reads "2
            // abilities".
            denyChat(player, "You are already training "
                    + td.getActiveTrainingCount() + " abilit" + (td.getActiveTrainingCount() == 1 ? "y" : "ies")
                    + " (max " + max + "). Cancel one first.");
            return;
        }
        // Each ability id may hold at most one slot, so a second request for the same id is
        // refused rather than opening a parallel session.
        if (td.isTrainingAbility(talentId))
        {
            denyChat(player, "You are already training that ability.");
            return;
        }

        // Tier match: the requested tier must equal the next tier we'd apply.
        int currentTier = mastery.getTierForAbility(TrainingOffer.talentToMasteryId(talentId));
        RequirementTier expected;
        if (currentTier == 0)      expected = RequirementTier.UNLOCK;
        else if (currentTier == 1) expected = RequirementTier.T2;
        else if (currentTier == 2) expected = RequirementTier.T3;
        else
        {
            denyChat(player, "That ability is already mastered.");
            return;
        }
        // Requesting T3 while the stored tier is 1 is refused here, so tiers cannot be skipped and
        // an outdated client request cannot re-buy a tier.
        if (expected != tier)
        {
            denyChat(player, "Wrong tier requested.");
            return;
        }

        // Prereqs are checked before substats, so the player sees only the first failing reason,
        // with AbilityPrereqs supplying its own message text.
        if (!AbilityPrereqs.meets(player, talentId))
        {
            denyChat(player, AbilityPrereqs.missingMessage(player, talentId));
            return;
        }
        if (!HakiRequirements.meetsSubstatRequirements(player, talentId, tier))
        {
            denyChat(player, "You don't meet the substat requirements yet.");
            return;
        }

        // UNLOCK uses the unlock price; the upgrade price is keyed by the tier being left, so T2
        // upgrades from tier 1 and T3 from tier 2.
        int cost;
        if (tier == RequirementTier.UNLOCK)
        {
            cost = HakiRequirements.getUnlockTokenCost(player, talentId);
        }
        else
        {
            int fromTier = (tier == RequirementTier.T2) ? 1 : 2;
            cost = HakiRequirements.getUpgradeTokenCost(player, talentId, fromTier);
        }
        if (cost < 0) cost = 0; // negative costs are treated as free
        // A zero cost always passes this check, because the clamp above rules out negative costs.
        if (wp.getTotalAvailableTokens() < cost)
        {
            denyChat(player, "Not enough tokens. Need " + cost);
            return;
        }

        // Spend tokens, then start training. If spending fails, bail.
        if (cost > 0 && !wp.spendTokens(cost))
        {
            denyChat(player, "Failed to spend tokens.");
            return;
        }

        // The slot stores the cost actually charged, and abandon refunds exactly that amount.
        td.startTraining(talentId, tier, cost);
        // Willpower is synced before training data, so the client sees the lowered token balance
        // alongside the new slot.
        new SyncWillpowerStatePacketFull(wp).sendToClient(player);
        new SyncTrainingDataPacket(td).sendToClient(player);

        player.func_145747_a(new StringTextComponent(
                net.minecraft.util.text.TextFormatting.GREEN + "Training started: "
                        + net.minecraft.util.text.TextFormatting.AQUA + talentId
                        + net.minecraft.util.text.TextFormatting.GRAY + " (target: " + tier.name()
                        + ", " + cost + " tokens)"), player.func_110124_au());
    }

    /**
     * Starts a base-awakening training session for {@code talentId}.
     *
     * <p>The haki type comes from the talent id. The player must not have
     * awakened that type yet, and it must be the player's negative affinity.</p>
     *
     * <p>No Will Tokens are spent for these sessions.</p>
     */
    private static void tryStartBaseAwakening(ServerPlayerEntity player, String talentId)
    {
        // The haki type is derived from the talent id; an id with no mapping yields null and is
        // refused.
        net.Jalverix.zitoenpiece.data.hakisystem.HakiType type =
                TrainingOffer.baseAwakeningTypeFor(talentId);
        if (type == null)
        {
            denyChat(player, "Unknown base awakening request.");
            return;
        }

        net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats stats =
                net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability.get(player);
        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        ITrainingData td = TrainingDataCapability.get(player);
        if (stats == null || wp == null || td == null)
        {
            denyChat(player, "Player data unavailable.");
            return;
        }

        // Already awakened this type? Bail without any cost.
        boolean already;
        // The switch covers Busoshoku and Kenbunshoku; any other type, Haoshoku included, is
        // refused before any state is touched.
        switch (type)
        {
            case BUSOSHOKU:   already = stats.isBusoAwakened(); break;
            case KENBUNSHOKU: already = stats.isKenAwakened();  break;
            default:
                // Only Busoshoku and Kenbunshoku can be awakened by a trainer.
                denyChat(player, "Cannot trainer-awaken that type.");
                return;
        }
        if (already)
        {
            denyChat(player, "Already awakened: " + type.getDisplayName());
            return;
        }

        // The requested type must be the player's negative affinity.
        if (type != stats.getNegativeAffinity())
        {
            denyChat(player, "This trainer can't teach you that.");
            return;
        }

        // Base awakenings count toward the same slot limit as talents, so an active awakening uses
        // up one training slot.
        if (!td.canStartNewTraining(player))
        {
            int max = ITrainingData.getMaxSlotsFor(player);
            denyChat(player, "You are already training "
                    + td.getActiveTrainingCount() + " abilit" + (td.getActiveTrainingCount() == 1 ? "y" : "ies")
                    + " (max " + max + "). Cancel one first.");
            return;
        }
        if (td.isTrainingAbility(talentId))
        {
            denyChat(player, "You are already pursuing that awakening.");
            return;
        }

        // Free, no token spend.
        int cost = 0;
        // The slot is recorded at UNLOCK tier with 0 tokens paid, so abandoning it refunds nothing
        // and complete routes it by id, not by tier.
        td.startTraining(talentId, RequirementTier.UNLOCK, cost);

        new SyncWillpowerStatePacketFull(wp).sendToClient(player);
        new SyncTrainingDataPacket(td).sendToClient(player);

        player.func_145747_a(new StringTextComponent(
                net.minecraft.util.text.TextFormatting.GREEN + "Your training has begun. "
                        + net.minecraft.util.text.TextFormatting.GRAY
                        + "Build your spirit through battle to awaken "
                        + net.minecraft.util.text.TextFormatting.AQUA + fullHakiName(type)
                        + net.minecraft.util.text.TextFormatting.GRAY + "."), player.func_110124_au());
    }

    /**
     * A null type yields "?", and a type missing from the switch falls back to its enum constant
     * name.
     */
    private static String fullHakiName(net.Jalverix.zitoenpiece.data.hakisystem.HakiType type)
    {
        if (type == null) return "?";
        switch (type)
        {
            case BUSOSHOKU:   return "Armament Haki";
            case KENBUNSHOKU: return "Observation Haki";
            case HAOSHOKU:    return "Conqueror's Haki";
            default:          return type.name();
        }
    }

    /**
     * Applies the awakening effect for {@code type} to {@code player}: flips
     * the awakening-stats flag, grants the matching haki abilities and raises
     * the matching haki exp to at least 1.
     */
    public static void grantBaseAwakening(ServerPlayerEntity player,
                                          net.Jalverix.zitoenpiece.data.hakisystem.HakiType type,
                                          net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats stats)
    {
        // Both capabilities come from the mineminenomi library and may be null; in that case their
        // grants are skipped, but the awakened flag on stats is still set.
        xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData abData =
                xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.get(player);
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData hakiData =
                xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(player);

        switch (type)
        {
            case BUSOSHOKU:
            {
                stats.setBusoAwakened(true);

                if (abData != null)
                {
                    // Both abilities are unlocked with AbilityUnlock.COMMAND as their unlock
                    // source.
                    abData.addUnlockedAbility(
                            xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility.INSTANCE,
                            xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                    abData.addUnlockedAbility(
                            xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility.INSTANCE,
                            xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                }
                if (hakiData != null)
                {
                    // Math.max only raises the experience: an exp of 0 becomes 1.0, while an exp
                    // of 25 stays 25, so re-awakening never lowers progress.
                    hakiData.setBusoshokuHakiExp(Math.max(hakiData.getBusoshokuHakiExp(), 1.0f));
                    }
                break;
            }
            case KENBUNSHOKU:
            {
                stats.setKenAwakened(true);

                if (abData != null)
                {
                    abData.addUnlockedAbility(
                            xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility.INSTANCE,
                            xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                    abData.addUnlockedAbility(
                            net.Jalverix.zitoenpiece.init.ModAbilities.KENBUNSHOKU_INTENT_SENSE.get(),
                            xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock.COMMAND);
                }
                if (hakiData != null)
                {
                    // As with Busoshoku, existing Kenbunshoku experience above 1.0 is kept
                    // unchanged.
                    hakiData.setKenbunshokuHakiExp(Math.max(hakiData.getKenbunshokuHakiExp(), 1.0f));
                    }
                break;
            }
            default:
                // Other types are not awakened here.
                break;
        }

        // Runs after the switch for every type, including the default branch. No sync packet is
        // sent from here; complete sends the awakening-stats packet after calling this method.
        net.Jalverix.zitoenpiece.haki.AbilityPrereqs.normalizeAutoGranted(player);
    }

    /**
     * Cancels a training session and refunds all tokens paid for it.
     */
    public static void abandon(ServerPlayerEntity player, String abilityId)
    {
        // Every missing input returns silently, with no message and no sync.
        if (player == null || abilityId == null) return;
        ITrainingData td = TrainingDataCapability.get(player);
        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        if (td == null || wp == null) return;

        // With no active slot for the id there is nothing to refund or clear.
        TrainingSlot slot = td.getSlotForAbility(abilityId);
        if (slot == null) return;

        // tokensPaid is the cost recorded by tryStart; base-awakening slots hold 0, so they skip
        // the refund.
        int refund = slot.tokensPaid;
        if (refund > 0)
        {
            // Tokens are returned by lowering the spent counters rather than adding a balance, so
            // the available total rises by at most what was recorded as spent.
            refundTokens(wp, refund);
        }
        // The slot is cleared only after the refund, because the refund amount is read from it.
        td.clearTraining(abilityId);

        new SyncWillpowerStatePacketFull(wp).sendToClient(player);
        new SyncTrainingDataPacket(td).sendToClient(player);

        player.func_145747_a(new StringTextComponent(
                net.minecraft.util.text.TextFormatting.YELLOW + "Training abandoned: "
                        + net.minecraft.util.text.TextFormatting.GRAY + abilityId
                        + net.minecraft.util.text.TextFormatting.YELLOW + " (refunded "
                        + refund + " tokens)"), player.func_110124_au());
    }

    /**
     * Marks the session complete and applies the unlock the slot points at.
     * Safe to invoke multiple times for the same slot — the second call is a
     * no-op because the slot has been cleared.
     */
    public static void complete(ServerPlayerEntity player, String abilityId)
    {
        // A repeated call finds no slot at the lookup below and returns there, so the unlock and
        // messages happen at most once per slot.
        if (player == null || abilityId == null) return;
        ITrainingData td = TrainingDataCapability.get(player);
        if (td == null) return;
        TrainingSlot slot = td.getSlotForAbility(abilityId);
        if (slot == null) return; // already cleared

        // Each of these may be null; the branches below check the one they need, and the sync step
        // sends only the non-null ones.
        IWillpowerData wp = WillpowerDataCapability.get(player).orElse(null);
        IHakiMasteryData mastery = HakiMasteryCapability.get(player);
        net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats awStats =
                net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability.get(player);

        // applied records whether any capability really changed, and it chooses between the
        // success and no-change messages.
        boolean applied = false;
        String tierLabel;

        if (TrainingOffer.isBaseAwakeningId(abilityId))
        {
            // Apply the awakened-stats flag + grant the core abilities, then
            // clear the slot via the standard path below.
            net.Jalverix.zitoenpiece.data.hakisystem.HakiType hakiType =
                    TrainingOffer.baseAwakeningTypeFor(abilityId);
            // If the type or the awakening stats are missing, nothing is granted and applied stays
            // false, but the slot is still cleared below.
            if (hakiType != null && awStats != null)
            {
                grantBaseAwakening(player, hakiType, awStats);
                applied = true;
            }
            tierLabel = "Base awakening";
        }
        else
        {
            // The tier comes from the slot as recorded at start, not from the player's current
            // mastery.
            RequirementTier tier = slot.tier;

            if (tier == RequirementTier.UNLOCK)
            {
                // An already unlocked talent is left alone and counts as no change.
                if (wp != null && !wp.isTalentUnlocked(abilityId))
                {
                    wp.unlockTalent(abilityId);
                    applied = true;
                }
                tierLabel = "Awakened";
            }
            else if (tier == RequirementTier.T2 || tier == RequirementTier.T3)
            {
                if (mastery != null)
                {
                    String masteryId = TrainingOffer.talentToMasteryId(abilityId);
                    int currentTier = mastery.getTierForAbility(masteryId);
                    // T2 targets 2 and T3 targets 3; the tier is only raised, so if the stored
                    // tier is already 2 when a T2 session completes, nothing changes.
                    int targetTier = (tier == RequirementTier.T2) ? 2 : 3;
                    if (currentTier < targetTier)
                    {
                        mastery.setTierForAbility(masteryId, targetTier);
                        applied = true;
                    }
                }
                tierLabel = (tier == RequirementTier.T2) ? "Advanced" : "Mastered";
            }
            else
            {
                // A tier outside the three known values gets a placeholder label and applies
                // nothing.
                tierLabel = "?";
            }
        }

        // The slot is cleared whether or not anything was applied, and no tokens are refunded on
        // completion.
        td.clearTraining(abilityId);

        // Training data is always synced; the other three capabilities are synced only when
        // present, since any of them may have changed above.
        new SyncTrainingDataPacket(td).sendToClient(player);
        if (wp != null) new SyncWillpowerStatePacketFull(wp).sendToClient(player);
        // Sync the mastery and awakening-stats capabilities as well, since
        // either may have changed above.
        if (mastery != null)
        {
            net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(new SyncHakiMasteryPacket(mastery), player);
        }
        if (awStats != null)
        {
            net.Jalverix.zitoenpiece.network.ModNetwork.sendToPlayer(
                    new net.Jalverix.zitoenpiece.network.hakisystem.SyncAwakeningStatsPacket(awStats), player);
        }

        if (applied)
        {
            // Base-awakening ids are shown as the full haki name; talent ids are shown raw.
            String niceName = TrainingOffer.isBaseAwakeningId(abilityId)
                    ? baseAwakeningDisplayName(abilityId)
                    : abilityId;
            player.func_145747_a(new StringTextComponent(
                    net.minecraft.util.text.TextFormatting.GREEN + "Training complete: "
                            + net.minecraft.util.text.TextFormatting.AQUA + niceName
                            + net.minecraft.util.text.TextFormatting.GRAY + " ("
                            + tierLabel + ")"), player.func_110124_au());
        }
        else
        {
            // This message tells the player the session ended even though no capability changed.
            player.func_145747_a(new StringTextComponent(
                    net.minecraft.util.text.TextFormatting.YELLOW
                            + "Training session ended (no change applied)."), player.func_110124_au());
        }
    }

    /** Full haki name for a base-awakening id, or the id itself if unknown. */
    private static String baseAwakeningDisplayName(String abilityId)
    {
        net.Jalverix.zitoenpiece.data.hakisystem.HakiType t =
                TrainingOffer.baseAwakeningTypeFor(abilityId);
        return t == null ? abilityId : fullHakiName(t);
    }

    // ── Helpers ────────────────────────────────────────────────────────

    /**
     * Returns tokens by lowering the spent counters in order: awakening,
     * doriki, boss, stat. Any amount beyond what was spent is dropped.
     */
    private static void refundTokens(IWillpowerData wp, int amount)
    {
        // Counters are drained in a fixed order. For example, with 3 awakening and 5 doriki spent,
        // refunding 6 sets awakening to 0 and doriki to 2, leaving boss and stat untouched.
        int remaining = amount;
        int s = wp.getAwakeningTokensSpent();
        if (s > 0 && remaining > 0)
        {
            int r = Math.min(remaining, s);
            wp.setAwakeningTokensSpent(s - r);
            remaining -= r;
        }
        s = wp.getDorikiTokensSpent();
        if (s > 0 && remaining > 0)
        {
            int r = Math.min(remaining, s);
            wp.setDorikiTokensSpent(s - r);
            remaining -= r;
        }
        s = wp.getBossTokensSpent();
        if (s > 0 && remaining > 0)
        {
            int r = Math.min(remaining, s);
            wp.setBossTokensSpent(s - r);
            remaining -= r;
        }
        s = wp.getStatTokensSpent();
        if (s > 0 && remaining > 0)
        {
            int r = Math.min(remaining, s);
            wp.setStatTokensSpent(s - r);
        }
    }

    /**
     * Every refusal in this class goes through here, so all of them show as red chat text.
     */
    private static void denyChat(PlayerEntity player, String reason)
    {
        player.func_145747_a(new StringTextComponent(
                net.minecraft.util.text.TextFormatting.RED + reason), player.func_110124_au());
    }
}
