/*
 * Decides whether the INTROVERTED trait's 1.25 gain multipliers apply to a player and to a
 * StatChangeSource. IntrovertedStatHandler calls a source check first and isActive last. isActive
 * requires the trait and rejects the marine, revolutionary and world-government flags. It lets a
 * pirate through only when isSolitaryPirate holds, and treats a player with none of these flags as
 * active.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

public final class IntrovertedHelper {

    /**
     * Example: 100 doriki from a boosted source becomes 125; the belly multiplier works the same
     * way but is rounded by the caller.
     */
    public static final float DORIKI_MULTIPLIER = 1.25f;
    public static final float BELLY_MULTIPLIER = 1.25f;

    private IntrovertedHelper() {
    }

    public static boolean isIntroverted(PlayerEntity player) {
        if (player == null) return false;
        ITraitData data = TraitCapability.get(player);
        return data != null && data.getTrait() == Trait.INTROVERTED;
    }

    public static boolean isActive(PlayerEntity player) {
        if (player == null) return false;
        // Returns false when field_72995_K of the player's field_70170_p is set, before any
        // capability lookup.
        if (player.field_70170_p.field_72995_K) return false;
        if (!isIntroverted(player)) return false;

        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return false;

        // The faction flags are checked before the pirate flag, so a player flagged both pirate
        // and marine is still rejected.
        if (stats.isMarine()) return false;
        if (stats.isRevolutionary()) return false;
        if (stats.isWorldGovernment()) return false;

        if (stats.isPirate()) {
            return isSolitaryPirate(player);
        }

        return true;
    }


    public static boolean isSolitaryPirate(PlayerEntity player) {
        if (player == null) return false;
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Without world data the answer is false; this only matters for pirates, since isActive
        // calls this method for them alone.
        if (worldData == null) return false;

        Crew crew = worldData.getCrewWithMember(player.func_110124_au());
        // A player in no crew counts as solitary, and so does a crew whose only member is the
        // player; any crew of two or more turns the boost off.
        if (crew == null) return true;
        return crew.getMembers().size() <= 1;
    }

    public static boolean isBoostedDorikiSource(StatChangeSource source) {
        if (source == null) return false;
        // The two source checks list the same three sources, NATURAL, KILL_NPC and KILL_PLAYER;
        // any other source, or null, gets no boost, so a change to one list has to be mirrored in
        // the other to keep them aligned.
        switch (source) {
            case NATURAL:
            case KILL_NPC:
            case KILL_PLAYER:
                return true;
            default:
                return false;
        }
    }

    public static boolean isBoostedBellySource(StatChangeSource source) {
        if (source == null) return false;
        switch (source) {
            case NATURAL:
            case KILL_NPC:
            case KILL_PLAYER:
                return true;
            default:
                return false;
        }
    }
}
