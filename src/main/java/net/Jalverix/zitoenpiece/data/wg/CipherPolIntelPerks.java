/*
 * Turns a player's World Government standing into intel perks. rankOf gives a rank only to members
 * of the INTELLIGENCE branch, and each other method compares that rank's tier with a fixed
 * threshold rank. Non-members and players in other branches therefore get the baseline answer:
 * false, 0 or 1.0. filterPool calls canSeeRestricted to decide whether to strip the restricted
 * fields from a candidate pool.
 */
package net.Jalverix.zitoenpiece.data.wg;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.dossier.IntelField;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

public final class CipherPolIntelPerks {

    /**
     * These fields are removed from pools for players below the CP9 tier.
     */
    private static final Set<IntelField> RESTRICTED = EnumSet.of(
            IntelField.DEVIL_FRUIT,
            IntelField.MASTERED_ABILITIES,
            IntelField.HAKI_BLOOMS,
            IntelField.CONQUEROR
    );

    private CipherPolIntelPerks() {}

    @Nullable
    public static WGRank rankOf(PlayerEntity player) {
        if (player == null) return null;
        IDevotionData data = DevotionCapability.get(player);
        // Missing capability data, incomplete membership (no branch or no rank) and any branch
        // other than INTELLIGENCE all give null, which every caller treats as having no perks.
        if (data == null || !data.isInWG() || data.getBranch() != WGBranch.INTELLIGENCE) return null;
        return data.getRank();
    }

    public static boolean ignoresSeal(PlayerEntity player) {
        WGRank r = rankOf(player);
        return r != null && r.getTier() >= WGRank.CP7_AGENT.getTier();
    }

    public static boolean canForge(PlayerEntity player) {
        WGRank r = rankOf(player);
        return r != null && r.getTier() >= WGRank.CP0.getTier();
    }

    public static int bonusFields(ServerPlayerEntity player) {
        WGRank r = rankOf(player);
        if (r == null) return 0;
        // Gives at most one extra field: a tier at or above CP5_AGENT gives 1, and any lower tier
        // gives 0.
        return r.getTier() >= WGRank.CP5_AGENT.getTier() ? 1 : 0;
    }

    public static float rangeMultiplier(ServerPlayerEntity player) {
        WGRank r = rankOf(player);
        if (r == null) return 1.0F;
        // A tier at or above CP7_AGENT gets 2.0, so a range of 16 becomes 32; everyone else keeps
        // 1.0.
        return r.getTier() >= WGRank.CP7_AGENT.getTier() ? 2.0F : 1.0F;
    }

    public static boolean canSeeRestricted(ServerPlayerEntity player) {
        WGRank r = rankOf(player);
        return r != null && r.getTier() >= WGRank.CP9.getTier();
    }

    /**
     * Uses the same threshold as the PlayerEntity overload; Java picks this overload when the
     * argument's static type is ServerPlayerEntity.
     */
    public static boolean canForge(ServerPlayerEntity player) {
        WGRank r = rankOf(player);
        return r != null && r.getTier() >= WGRank.CP0.getTier();
    }

    public static boolean ignoresSeal(ServerPlayerEntity player) {
        WGRank r = rankOf(player);
        return r != null && r.getTier() >= WGRank.CP7_AGENT.getTier();
    }

    public static IntelField[] filterPool(
            ServerPlayerEntity player,
            IntelField[] pool) {
        // When allowed, returns the caller's array itself rather than a copy.
        if (canSeeRestricted(player)) return pool;
        List<IntelField> allowed = new ArrayList<>();
        for (IntelField f : pool) {
            if (!RESTRICTED.contains(f)) allowed.add(f);
        }
        // If every entry is restricted, the original array is returned, so a non-empty pool never
        // comes back empty. For example, a pool holding only DEVIL_FRUIT and CONQUEROR is returned
        // unchanged.
        if (allowed.isEmpty()) return pool;
        return allowed.toArray(new IntelField[0]);
    }
}
