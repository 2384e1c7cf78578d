/*
 * Answers and changes a player's newspaper subscription and Premium status, keyed by the player's
 * UUID in the MorganSubscriptionData looked up from the player. Each action reads that data first
 * and returns a Result instead of throwing, reporting UNAVAILABLE when the data or the player's
 * stats cannot be found. Buying Premium is the only action here that spends Belly, taking it from
 * the player's entity stats at the configured Premium price.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * All the logic behind subscribing to (and cancelling) the Morgan's Newspaper
 * service, and buying Premium.
 */
public final class MorganSubscriptionService {

    private MorganSubscriptionService() {}

    /**
     * For the actions here, any result other than SUCCESS is returned before any Belly is spent or
     * Premium is granted.
     */
    public enum Result {
        SUCCESS,          // did something
        ALREADY_SUBSCRIBED,
        NOT_SUBSCRIBED,
        ALREADY_PREMIUM,
        CANNOT_AFFORD,    // Belly below the relevant cost
        UNAVAILABLE       // no subscription data or player stats available
    }

    /**
     * Gives false rather than an error when no subscription data is found.
     */
    public static boolean isSubscribed(ServerPlayerEntity sp) {
        MorganSubscriptionData d = MorganSubscriptionData.get(sp.func_71121_q());
        return d != null && d.isSubscribed(sp.func_110124_au());
    }

    public static boolean hasPremium(ServerPlayerEntity sp) {
        MorganSubscriptionData d = MorganSubscriptionData.get(sp.func_71121_q());
        return d != null && d.hasPremium(sp.func_110124_au());
    }

    /** Player's current Belly (0 if unavailable). */
    public static long getBelly(ServerPlayerEntity sp) {
        IEntityStats props = EntityStatsCapability.get(sp);
        return props != null ? props.getBelly() : 0L;
    }

    public static long getSubscriptionCost() { return JalverixPieceConfig.getNewspaperSubscriptionCost(); }
    public static long getPremiumCost()      { return JalverixPieceConfig.getNewspaperPremiumCost(); }

    /**
     * Only records the subscription; no Belly changes hands in this method.
     */
    public static Result subscribe(ServerPlayerEntity sp) {
        MorganSubscriptionData d = MorganSubscriptionData.get(sp.func_71121_q());
        if (d == null) return Result.UNAVAILABLE;
        if (d.isSubscribed(sp.func_110124_au())) return Result.ALREADY_SUBSCRIBED;
        d.subscribe(sp.func_110124_au());
        return Result.SUCCESS;
    }

    public static Result unsubscribe(ServerPlayerEntity sp) {
        MorganSubscriptionData d = MorganSubscriptionData.get(sp.func_71121_q());
        if (d == null) return Result.UNAVAILABLE;
        // A false return from the data's unsubscribe is reported as NOT_SUBSCRIBED.
        if (!d.unsubscribe(sp.func_110124_au())) return Result.NOT_SUBSCRIBED;
        return Result.SUCCESS;
    }

    public static Result buyPremium(ServerPlayerEntity sp) {
        MorganSubscriptionData d = MorganSubscriptionData.get(sp.func_71121_q());
        if (d == null) return Result.UNAVAILABLE;
        // This is checked before the stats lookup, so a player who already has Premium gets
        // ALREADY_PREMIUM even when their stats are missing.
        if (d.hasPremium(sp.func_110124_au())) return Result.ALREADY_PREMIUM;
        IEntityStats props = EntityStatsCapability.get(sp);
        if (props == null) return Result.UNAVAILABLE;
        long cost = getPremiumCost();
        // A cost of zero or below grants Premium for free. Example: with a cost of 1000 and 500
        // Belly, CANNOT_AFFORD is returned and nothing is taken; with 1500 Belly, 1000 is
        // deducted, leaving 500, and then Premium is granted.
        if (cost > 0) {
            if (props.getBelly() < cost) return Result.CANNOT_AFFORD;
            props.alterBelly(-cost, StatChangeSource.NATURAL);
        }
        d.grantPremium(sp.func_110124_au());
        return Result.SUCCESS;
    }
}
