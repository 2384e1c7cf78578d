package net.Jalverix.zitoenpiece.events.navy;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SOpenRecruiterScreenPacket;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Handles Marine recruitment invitations directly via right-click.
 *
 * Flow:
 *   Marine PO+ right-clicks a Civilian → invite created on server
 *   Civilian right-clicks the Marine    → accept → Recruiter Terminal opens for them
 *
 * No item required. No command required. Just right-click.
 * One pending invite per civilian at a time. Cooldown of 5 min between invites per marine.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class MarineInviteHandler {

    /** Cooldown between invites sent by the same marine (ms) — 5 minutes */
    private static final long INVITE_COOLDOWN_MS = 5 * 60 * 1000L;

    /** Tracks the last invite time per marine UUID to enforce cooldown */
    private static final Map<UUID, Long> inviteCooldowns = new HashMap<>();

    /** Tracks who invited each civilian — civilianUUID → marineUUID */
    private static final Map<UUID, UUID> pendingInvites = new HashMap<>();

    /**
     * Both maps live only in memory, so invites and cooldowns are lost on restart. Neither map is
     * cleared on logout, so an invite stays open until accepted or overwritten.
     */
    @SubscribeEvent
    public static void onPlayerInteract(PlayerInteractEvent.EntityInteract event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        if (!(event.getTarget() instanceof ServerPlayerEntity)) return;
        // EntityInteract fires once per hand, so without this one right-click would be handled
        // twice.
        if (event.getHand() != Hand.MAIN_HAND) return;

        ServerPlayerEntity clicker = (ServerPlayerEntity) event.getPlayer();
        ServerPlayerEntity target = (ServerPlayerEntity) event.getTarget();

        IEntityStats clickerStats = EntityStatsCapability.get(clicker);
        IEntityStats targetStats = EntityStatsCapability.get(target);
        // Players lacking the stats capability are ignored in both roles.
        if (clickerStats == null || targetStats == null) return;

        // ── CASE 1: Civilian right-clicks a Marine → accept pending invite ────
        if (clickerStats.isCivilian() && targetStats.isMarine()
                && hasPendingInvite(clicker.func_110124_au(), target.func_110124_au())) {
            // The invite is consumed before the screen opens, so each invite can be accepted once.
            // An abandoned enlistment needs a fresh invite.
            clearInvite(clicker.func_110124_au());

            // Confirm to both sides
            clicker.func_145747_a(new StringTextComponent(
                    TextFormatting.GREEN + "Invitation accepted! Complete the enlistment process."),
                    clicker.func_110124_au());
            target.func_145747_a(new StringTextComponent(
                    TextFormatting.GREEN + clicker.func_200200_C_().getString() + " accepted your invitation!"),
                    target.func_110124_au());

            // Open the Recruiter Terminal for the civilian
            ModNetwork.sendToPlayer(new SOpenRecruiterScreenPacket(-1), clicker);
            return;
        }

        // ── CASE 2: Marine right-clicks a Civilian → send invite ─────────────
        if (clickerStats.isMarine() && targetStats.isCivilian()) {
            // The rank gate compares enum ordinals, so it relies on MarineRank listing ranks from
            // lowest to highest. Reordering that enum changes who may invite.
            IContributionData clickerData = ContributionCapability.get(clicker);

            // Must be PO or higher
            if (clickerData.getMarineRankOrdinal() < FactionHelper.MarineRank.PETTY_OFFICER.ordinal()) {
                return; // silently ignore — not PO+
            }

            // This civilian already has a pending invite from THIS marine — tell the marine
            if (pendingInvites.containsKey(target.func_110124_au()) &&
                    pendingInvites.get(target.func_110124_au()).equals(clicker.func_110124_au())) {
                // This reply comes before the cooldown check, so a repeat click neither starts the
                // cooldown nor is blocked by it.
                clicker.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "You already invited " + target.func_200200_C_().getString() +
                                ". They need to right-click you to accept."),
                        clicker.func_110124_au());
                return;
            }

            // Cooldown check
            long now = System.currentTimeMillis();
            Long lastInvite = inviteCooldowns.get(clicker.func_110124_au());
            if (lastInvite != null && (now - lastInvite) < INVITE_COOLDOWN_MS) {
                // Integer division truncates: 10,500 ms after an invite, (300,000 − 10,500) / 1000
                // shows 289s.
                long remaining = (INVITE_COOLDOWN_MS - (now - lastInvite)) / 1000L;
                clicker.func_145747_a(new StringTextComponent(
                        TextFormatting.RED + "You must wait " + remaining + "s before inviting again."),
                        clicker.func_110124_au());
                return;
            }

            // Send the invite
            inviteCooldowns.put(clicker.func_110124_au(), now);
            // Each civilian holds one invite. A newer invite from another Marine replaces the
            // older one, which can then no longer be accepted.
            pendingInvites.put(target.func_110124_au(), clicker.func_110124_au());

            clicker.func_145747_a(new StringTextComponent(
                    TextFormatting.GREEN + "You invited " + target.func_200200_C_().getString() +
                            " to join the Marines. They can right-click you to accept."),
                    clicker.func_110124_au());

            target.func_145747_a(new StringTextComponent(
                    TextFormatting.GOLD + "" + TextFormatting.BOLD + "[Navy] " +
                            TextFormatting.RESET + TextFormatting.WHITE +
                            clicker.func_200200_C_().getString() + " is inviting you to join the Marines! " +
                            TextFormatting.YELLOW + "Right-click them to accept."),
                    target.func_110124_au());
        }
    }

    // ── Public API ────────────────────────────────────────────────────────────

    public static boolean hasPendingInvite(UUID civilianUUID, UUID marineUUID) {
        // Returns true only for the exact inviter. A missing entry or another Marine's UUID gives
        // false.
        UUID inviterUUID = pendingInvites.get(civilianUUID);
        return inviterUUID != null && inviterUUID.equals(marineUUID);
    }

    public static void clearInvite(UUID civilianUUID) {
        // Removing an absent entry does nothing, so this may be called without checking first.
        pendingInvites.remove(civilianUUID);
    }
}
