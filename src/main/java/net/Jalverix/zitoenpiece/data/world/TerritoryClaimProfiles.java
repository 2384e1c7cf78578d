/*
 * Turns a server player's faction and rank into a Profile. The Profile says whether the player may
 * claim, how many main cores and how large, and whether only structures count. resolve reads the
 * player's stats capability and dispatches on faction. Pirates and marines go through helpers that
 * also consult crew data, the Yonko and Warlord registries, or the configured marine rank. Every
 * refusal comes back as a Profile carrying a chat-ready reason, so callers check canClaim instead
 * of catching errors. Size limits come from the common config, except the fixed Warlord values.
 */
package net.Jalverix.zitoenpiece.data.world;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.YonkoData;
import net.Jalverix.zitoenpiece.data.piratestatus.WarlordData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

/**
 * Decides what each faction may claim, and how much.
 */
public class TerritoryClaimProfiles
{
    /** A faction's claiming allowance. */
    public static class Profile
    {
        /**
         * Only the deny factory sets this false, and it always pairs it with zero territories and
         * zero size.
         */
        private final boolean canClaim;
        private final String denyReason;
        /** Main cores allowed. */
        private final int maxTerritories;
        /** Largest size a claim may have. */
        private final int maxSize;
        /** Only structures may be claimed, not land. */
        private final boolean structuresOnly;

        private Profile(boolean canClaim, String denyReason, int maxTerritories, int maxSize)
        { this(canClaim, denyReason, maxTerritories, maxSize, false); }

        /**
         * Private, so profiles are built only through the allow, deny and structuresOnly factories
         * below.
         */
        private Profile(boolean canClaim, String denyReason, int maxTerritories, int maxSize,
            boolean structuresOnly)
        {
            this.canClaim = canClaim;
            this.denyReason = denyReason;
            this.maxTerritories = maxTerritories;
            this.maxSize = maxSize;
            this.structuresOnly = structuresOnly;
        }

        public boolean isStructuresOnly() { return this.structuresOnly; }

        public boolean canClaim() { return this.canClaim; }
        public String getDenyReason() { return this.denyReason; }
        public int getMaxTerritories() { return this.maxTerritories; }
        public int getMaxSize() { return this.maxSize; }
    }

    private static Profile allow(int maxTerritories, int maxSize)
    { return new Profile(true, "", maxTerritories, maxSize); }

    private static Profile deny(String reason)
    { return new Profile(false, reason, 0, 0); }

    /** A faction that owns structures and not land. */
    private static Profile structuresOnly(int maxSize)
    { return new Profile(true, "", 0, maxSize, true); }

    /** Resolve what a player may claim, given the world it is happening in. */
    public static Profile resolve(ServerPlayerEntity player, ServerWorld world)
    {
        // Without the stats capability no faction can be read, so the player is refused outright.
        IEntityStats props = EntityStatsCapability.get(player);
        if (props == null)
        {
            return deny("§cPlayer stats unavailable.");
        }

        // Checks run in a fixed order and the first matching faction decides, so World Government
        // is tested before the pirate, marine and revolutionary branches. It gets a structure-only
        // profile whose maxTerritories is zero while canClaim stays true.
        if (props.isWorldGovernment())
        {
            return structuresOnly(JalverixPieceConfig.COMMON.coreMaxSize.get());
        }

        if (props.isPirate())
        {
            return resolvePirate(player, world);
        }

        if (props.isMarine())
        {
            return resolveMarine(player);
        }

        if (props.isRevolutionary())
        {
            return resolveRevolutionary(props);
        }

        if (props.isBountyHunter())
        {
            return deny("§cBounty Hunter territories are not available yet.");
        }

        if (props.isBandit())
        {
            return deny("§cBandits cannot claim territory.");
        }

        // A player matching none of the faction checks falls through to the civilian refusal.
        return deny("§cCivilian territories are not available yet.");
    }

    private static Profile resolvePirate(ServerPlayerEntity player, ServerWorld world)
    {
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Crew membership is looked up by the player's UUID in the shared world data; missing
        // world data is treated the same as having no crew.
        Crew crew = worldData != null ? worldData.getCrewWithMember(player.func_110124_au()) : null;
        if (crew == null)
        {
            return deny("§cPirates must be in a crew to claim territory.");
        }

        Crew.Member captain = crew.getCaptain();
        // Only the captain may claim, and a crew with no captain refuses every member.
        if (captain == null || !captain.getUUID().equals(player.func_110124_au()))
        {
            return deny("§cOnly the crew captain can claim territory.");
        }

        // Yonko status wins over Warlord status because it is checked first; a player in both
        // registries gets the Yonko limits.
        YonkoData yonkoData = YonkoData.get(world);
        if (yonkoData != null && yonkoData.isYonko(player.func_110124_au()))
        {
            return allow(JalverixPieceConfig.COMMON.yonkoMaxTerritories.get(),
                JalverixPieceConfig.COMMON.territoryYonkoMaxSize.get());
        }

        WarlordData warlordData = WarlordData.get(world);
        if (warlordData != null && warlordData.isWarlord(player.func_110124_au()))
        {
            // Warlords get one core with a fixed size of 120 rather than a config value.
            return allow(1, 120);
        }

        // An ordinary captain gets one core sized by coreMaxSize.
        return allow(1, JalverixPieceConfig.COMMON.coreMaxSize.get());
    }

    private static Profile resolveMarine(ServerPlayerEntity player)
    {
        FactionHelper.MarineRank required;
        try
        {
            // The required rank is read from config by exact enum constant name, e.g. "CAPTAIN"; a
            // name matching no constant falls back to CAPTAIN.
            required = FactionHelper.MarineRank.valueOf(
                JalverixPieceConfig.COMMON.marineRankRequired.get());
        }
        catch (IllegalArgumentException e)
        {
            required = FactionHelper.MarineRank.CAPTAIN;
        }

        FactionHelper.MarineRank actual = TerritoryPermissionEvaluator.resolveMarineRank(player);
        // Ranks compare by enum declaration order, so a constant declared later counts as higher;
        // the player passes when their rank's ordinal is at least the required one.
        if (actual.ordinal() < required.ordinal())
        {
            return deny("§cMarines need the rank of " + prettyRank(required.name())
                + " or higher to claim structures.");
        }

        return structuresOnly(JalverixPieceConfig.COMMON.coreMaxSize.get());
    }

    private static Profile resolveRevolutionary(IEntityStats props)
    {
        // Ranks are tested from Supreme Commander down and the first match decides, so the Chief
        // of Staff refusal applies only when the Supreme Commander check fails.
        if (props.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.SUPREME_COMMANDER))
        {
            return allow(1, JalverixPieceConfig.COMMON.territorySupremeCommanderMaxSize.get());
        }

        if (props.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.CHIEF_OF_STAFF))
        {
            return deny("§cThe Chief of Staff oversees existing territories and cannot claim their own.");
        }

        if (props.hasRevolutionaryRank(FactionHelper.RevolutionaryRank.COMMANDER))
        {
            return allow(1, JalverixPieceConfig.COMMON.coreMaxSize.get());
        }

        return deny("§cRevolutionaries must be a Commander or the Supreme Commander to claim territory.");
    }

    private static String prettyRank(String name)
    {
        StringBuilder pretty = new StringBuilder();
        // Splits a constant name on underscores, keeps each first letter and lowercases the rest,
        // so "SUPREME_COMMANDER" becomes "Supreme Commander".
        for (String word : name.split("_"))
        {
            // Empty pieces from leading, trailing or doubled underscores are skipped so no stray
            // spaces appear.
            if (word.isEmpty()) continue;
            if (pretty.length() > 0) pretty.append(" ");
            pretty.append(word.charAt(0)).append(word.substring(1).toLowerCase());
        }
        return pretty.toString();
    }
}
