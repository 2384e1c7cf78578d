package net.Jalverix.zitoenpiece.data.navy.mission;

import java.util.Random;

import net.Jalverix.zitoenpiece.data.navy.ContributionCapability;
import net.Jalverix.zitoenpiece.data.navy.IContributionData;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGAbilityHelper;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.denden.contacts.PendingOffers;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.play.server.STitlePacket;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Orchestrates the Celestial Dragon mission and seat-trial flow.
 *
 * Flow:
 *  1) A Celestial on a chosen path runs a random mission ({@link #assign}), a Celestial
 *     Dragon takes a rite ({@link #startTrial}), or a reserved seat is tried for
 *     ({@link #startSeatTrial}).
 *  2) On success we either grant devotion (random mission), set the path (rite) or resolve
 *     the seat reservation into the post (seat trial) — see {@link #onComplete}.
 *  3) Granted devotion also adds influence to the player's House, if they have one.
 */
public final class CelestialMissionManager {

    private static final Random RANDOM = new Random();

    private CelestialMissionManager() {}

    /** True if the player is in the World Government on the Celestial branch. */
    public static boolean isEligible(ServerPlayerEntity player) {
        // A player without the devotion capability is never eligible.
        IDevotionData d = DevotionCapability.get(player);
        return d != null
                && d.isInWG()
                && d.getBranch() == WGBranch.CELESTIAL;
    }

    // ---------------------------------------------------------------- random missions

    /** Hands the player a random mission for their rank. */
    public static boolean assign(ServerPlayerEntity player) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null || d.getRank() == null) return false;
        if (d.getTrack() == WGRank.Track.NONE) {
            // a path must be chosen first
            return false;
        }

        NavyMissionManager nm = NavyMissionManager.getInstance();
        // A player can run only one mission at a time, of any kind.
        if (nm.hasActiveMission(player.func_110124_au())) return false;

        // respect the mission cooldown
        IContributionData c = ContributionCapability.get(player);
        // A missing contribution capability skips the cooldown check instead of blocking the
        // mission.
        if (c != null && player.func_71121_q().func_82737_E() < c.getMissionCooldownUntil()) return false;

        // The shared RANDOM is used, and a rank with no registered missions yields null.
        NavyMission mission = CelestialMissionRegistry.getRandomMission(d.getRank(), RANDOM);
        if (mission == null) return false;
        return nm.startMission(player, mission);
    }

    // ---------------------------------------------------------------- trials

    /**
     * Starts the Army or House rite for a Celestial Dragon who has not yet chosen a path.
     */
    public static boolean startTrial(ServerPlayerEntity player, WGRank.Track wantTrack) {
        IDevotionData d = DevotionCapability.get(player);
        // Only the rank is checked here. Completing a rite moves the player off CELESTIAL_DRAGON,
        // so a rite cannot be taken twice.
        if (d == null || d.getRank() != WGRank.CELESTIAL_DRAGON) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + "Only a Celestial Dragon who has not yet chosen a path may take a rite."),
                    player.func_110124_au());
            return false;
        }
        NavyMissionManager nm = NavyMissionManager.getInstance();
        if (nm.hasActiveMission(player.func_110124_au())) {
            player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You are already undertaking something."),
                    player.func_110124_au());
            return false;
        }
        // Any Track other than ARMY, including NONE, starts the House rite.
        NavyMission trial = wantTrack == WGRank.Track.ARMY
                ? CelestialMissionRegistry.getArmyTrial()
                : CelestialMissionRegistry.getHouseTrial();
        if (trial == null) return false;
        return nm.startMission(player, trial);
    }

    /**
     * Starts the trial for the player's next seat, if they have the devotion for it and hold a
     * reservation. The reservation is left untouched if the trial cannot be started.
     */
    public static boolean startSeatTrial(ServerPlayerEntity player, WGRank seat) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null || d.getRank() == null) return false;
        // Only the exact next seat from getNextSeat may be tried. Skipping ahead or asking for a
        // seat sideways returns false.
        if (getNextSeat(d) != seat) return false;
        // The requirement is measured from the player's current rank, not as an absolute devotion
        // total.
        if (d.getDevotion() < seat.getDevotionRequiredFrom(d.getRank())) return false;

        NavyMissionManager nm = NavyMissionManager.getInstance();
        if (nm.hasActiveMission(player.func_110124_au())) return false;
        WGData wg = WGData.get(player.func_71121_q());
        if (!wg.hasReservation(player.func_110124_au(), seat)) return false;

        // The Cipher Pol seats' trials are registered with the Intelligence missions.
        NavyMission trial = seat.getBranch() == WGBranch.INTELLIGENCE
                ? IntelligenceMissionRegistry.getSeatTrial(seat)
                : CelestialMissionRegistry.getSeatTrial(seat);
        if (trial == null) return false;
        // The reservation is only renewed after the mission has started. If the start fails, the
        // reservation keeps its old deadline.
        if (!nm.startMission(player, trial)) return false;

        // Renew the reservation with a fresh deadline now that the trial has started.
        wg.releaseReservation(player.func_110124_au(), seat);
        // 20 ticks per second × 60 × 45 = 54000 ticks, a 45-minute deadline counted from the
        // current game time. The old reservation is released first so that the new deadline
        // replaces it.
        wg.reserve(player.func_110124_au(), seat, player.func_71121_q().func_82737_E() + 20L * 60L * 45L);
        PendingOffers.clear(player.func_110124_au());
        return true;
    }

    // ---------------------------------------------------------------- completion

    /** Applies the rewards of a completed Celestial mission. */
    public static void onComplete(ServerPlayerEntity player, NavyMission m) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null) return;

        int devotion = m.getDevotionReward();
        // Missions with no positive reward add neither devotion nor influence. The
        // ordinary-completion subtitle still shows "+0".
        if (devotion > 0) {
            d.addDevotion(devotion);
            awardInfluence(player, d, devotion);
        }

        WGData wg = WGData.get(player.func_71121_q());

        if (m.isRankUp() && m.getGrantsSeat() != null) {
            // -------- Seat-trial completion: commit the reservation to the slot --------
            WGRank seat = m.getGrantsSeat();
            // A false result means the reservation lapsed or was released. In that case the rank
            // stays unchanged, but devotion granted above is kept.
            if (wg.claimReservation(player.func_110124_au(), seat)) {
                // free the previous slot
                WGRank previous = d.getRank();
                if (previous != null && previous.isSlotBased()) {
                    wg.vacateSlot(previous, player.func_110124_au());
                }
                d.setRank(seat);

                // seat it permanently
                wg.assignSlot(seat, player.func_110124_au());
                // Records the player's current name along with the new seat in the World
                // Government member list.
                wg.updateMember(player.func_110124_au(), player.func_200200_C_().getString(), seat.getBranch(), seat);

                player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE,
                        new StringTextComponent(TextFormatting.GOLD + "THE THRONE HAS SPOKEN")));
                player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE,
                        new StringTextComponent(TextFormatting.YELLOW + "You are now " + seat.getDisplayName())));
            } else {
                // Reservation no longer held — trial completes but no seat.
                player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED
                        + "The seat was filled while you were away."), player.func_110124_au());
            }
        } else if (m.isRankUp() && m.getGrantsTrack() != null) {
            WGRank.Track chosen = m.getGrantsTrack();
            // Any Track other than ARMY leads to ENVOY.
            WGRank newRank = chosen == WGRank.Track.ARMY ? WGRank.GODS_BLADE : WGRank.ENVOY;
            d.setTrack(chosen);
            d.setRank(newRank);
            wg.updateMember(player.func_110124_au(), player.func_200200_C_().getString(), WGBranch.CELESTIAL, newRank);
            player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE,
                    new StringTextComponent(TextFormatting.GOLD + "RITE COMPLETE")));
            player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE,
                    new StringTextComponent(TextFormatting.YELLOW + "You are now " + newRank.getDisplayName())));
        } else {
            // -------- Ordinary mission completion --------
            player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.TITLE,
                    new StringTextComponent(TextFormatting.GOLD + "DUTY FULFILLED")));
            player.field_71135_a.func_147359_a(new STitlePacket(STitlePacket.Type.SUBTITLE,
                    new StringTextComponent(TextFormatting.AQUA + "+" + devotion + " Devotion")));
        }

        // This runs after every branch, so the client sees the final devotion and rank. Abilities
        // are applied for the rank as it now stands.
        DevotionSyncHandler.syncTo(player);
        WGAbilityHelper.applyForRank(player, d.getRank());
        notifyIfEligible(player, d);
    }

    /**
     * Adds influence to the player's House for a devotion gain; the amount depends on the
     * player's Track.
     */
    private static void awardInfluence(ServerPlayerEntity player, IDevotionData d, int devotion) {
        // Zero or negative gains never add influence, even if a caller skips its own check.
        if (devotion <= 0) return;

        HouseData houses = HouseData.get(player.func_71121_q());
        HouseData.House house = houses.getHouseOf(player.func_110124_au());
        // Players without a House gain devotion but no influence.
        if (house == null) return;

        // House Track earns the full amount; any other Track a third, at least one.
        int influence = d.getTrack() == WGRank.Track.HOUSE ? devotion : Math.max(1, devotion / 3);

        houses.addInfluence(house.getName(), influence);

        // Influence is added for every Track, but only the House Track is told about it.
        if (d.getTrack() == WGRank.Track.HOUSE) {
            player.func_145747_a(new StringTextComponent(TextFormatting.GOLD + "House " + house.getName()
                    + " grows in standing. (+" + influence + ")"), player.func_110124_au());
        }
    }

    /**
     * Called when a Celestial mission fails: any seat reservation lapses, and ordinary missions
     * cost a third of their devotion reward.
     */
    public static void onFail(ServerPlayerEntity player, NavyMission m) {
        IDevotionData d = DevotionCapability.get(player);
        if (d == null) return;
        // Checked even for rank-up trials, so a failed seat trial always gives up the reserved
        // seat.
        if (m.getGrantsSeat() != null) {
            WGData.get(player.func_71121_q()).releaseReservation(player.func_110124_au(), m.getGrantsSeat());
        }
        if (!m.isRankUp()) {
            // Integer division, so a reward of 10 costs 3 devotion and a reward of 1 or 2 costs
            // nothing. Rank-up missions (rites and seat trials) never cost devotion.
            d.addDevotion(-(m.getDevotionReward() / 3));
            DevotionSyncHandler.syncTo(player);
        }
        player.func_145747_a(new StringTextComponent(TextFormatting.RED + "You have failed the World Government."),
                player.func_110124_au());
    }

    // ---------------------------------------------------------------- helpers

    /** Tells the player when they have enough devotion for their next seat. */
    private static void notifyIfEligible(ServerPlayerEntity player, IDevotionData d) {
        WGRank next = getNextSeat(d);
        if (next == null) return;
        // No message is sent until the devotion reaches the requirement for the next seat.
        if (d.getDevotion() < next.getDevotionRequiredFrom(d.getRank())) return;

        // A Celestial Dragon without a path is pointed to a rite instead of a seat.
        if (d.getRank() == WGRank.CELESTIAL_DRAGON) {
            if (d.getDevotion() >= WGRank.GODS_BLADE.getDevotionRequired()) {
                player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                        + "" + TextFormatting.BOLD + "[Mary Geoise] " + TextFormatting.RESET
                        + TextFormatting.YELLOW
                        + "You have proven yourself worthy of a Rite. "
                        + "Speak with a World Government Agent."), player.func_110124_au());
            }
            return;
        }

        // House seats are offered by the player's House; every other seat is offered by the Empty
        // Throne.
        boolean houseSeat = next == WGRank.HOUSE_REPRESENTATIVE || next == WGRank.HOUSE_LEADER;
        String summoner = houseSeat ? "your House" : "the Empty Throne";

        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "" + TextFormatting.BOLD + "[Mary Geoise] " + TextFormatting.RESET
                + TextFormatting.WHITE + "You are worthy of " + next.getDisplayName()
                + ". The seat is not taken by force. Await the word of " + summoner + "."),
                player.func_110124_au());
    }

    /** The seat a Celestial on this rank may claim next, or null if there is none. */
    public static WGRank getNextSeat(IDevotionData d) {
        WGRank r = d.getRank();
        if (r == null) return null;
        switch (r) {
            case GODS_BLADE:            return WGRank.HOLY_KNIGHT;
            case HOLY_KNIGHT:           return WGRank.HK_SUPREME_COMMANDER;
            case HK_SUPREME_COMMANDER:  return WGRank.GOROSEI;
            case ENVOY:                 return WGRank.HOUSE_REPRESENTATIVE;
            case HOUSE_REPRESENTATIVE:  return WGRank.HOUSE_LEADER;
            case HOUSE_LEADER:          return WGRank.GOROSEI;
            case CP9:                   return WGRank.CP0;
            case CP0:                   return WGRank.CP0_CHIEF;
            // Every rank not listed, including CELESTIAL_DRAGON, has no next seat.
            default:                    return null;
        }
    }
}
