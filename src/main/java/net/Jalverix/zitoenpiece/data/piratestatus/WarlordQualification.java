/*
 * Decides whether a player may apply to become a warlord and scores how strong their claim is. A
 * player must be a pirate who captains a crew to ask at all; a Fraud trait holder then passes
 * without scoring, and everyone else needs at least 10 points from assess. assess adds points from
 * eight categories into an Assessment, and the per-category helpers catch any throwable and score
 * zero rather than fail the check.
 */
package net.Jalverix.zitoenpiece.data.piratestatus;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Qualification check for applying to become a Warlord.
 */
public final class WarlordQualification {

    /**
     * The eight categories can add up to 21 (2 bounty, 4 doriki, 3 fruit, 3 awakening, 1 crew, 2
     * territory, 2 Conqueror's, 4 mastery).
     */
    public static final int REQUIRED_POINTS = 10;

    // doriki needed per qualification point
    private static final int DORIKI_PER_POINT        = 3000;
    /**
     * Caps doriki points, so doriki beyond 12,000 (4 × 3,000) adds nothing more.
     */
    private static final int DORIKI_POINT_CAP        = 4;
    private static final long BOUNTY_THRESHOLD       = 100_000_000L; // ¥100M = 2 pts (Notorious)
    private static final int HAKI_MASTERY_POINT_CAP  = 4; // 4 masteries = 4 pts

    private WarlordQualification() {}

    /**
     * Returns true if the player may ask at all: they must be a pirate and a crew
     * captain.
     */
    public static boolean isEligibleToAsk(ServerPlayerEntity player) {
        // A player without the stats capability is treated as not a pirate.
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isPirate()) {
            return false;
        }
        return isCaptain(player);
    }

    public static boolean isCaptain(ServerPlayerEntity player) {
        try {
            ExtendedWorldData worldData = ExtendedWorldData.get();
            if (worldData == null) return false;
            return worldData.getCrewWithCaptain(player.func_110124_au()) != null;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Fraud trait holders qualify automatically once eligible.
     */
    public static boolean isFraud(ServerPlayerEntity player) {
        try {
            ITraitData trait = TraitCapability.get(player);
            if (trait == null || !trait.hasTrait()) return false;
            return trait.getTrait() == Trait.FRAUD;
        } catch (Throwable ignored) {
            return false;
        }
    }

    /**
     * Convenience wrapper: eligibility + score &gt;= {@link #REQUIRED_POINTS}, or
     * Fraud-trait holder who at least passed eligibility.
     */
    public static boolean qualifies(ServerPlayerEntity player) {
        if (!isEligibleToAsk(player)) return false;
        if (isFraud(player)) return true;
        return assess(player).qualifies();
    }

    /**
     * Full point assessment, non-mutating.
     */
    public static Assessment assess(ServerPlayerEntity player) {
        Assessment assessment = new Assessment();
        ServerWorld world = player.func_71121_q();
        IEntityStats stats = EntityStatsCapability.get(player);

        if (stats != null) {
            // The threshold is inclusive: a bounty of exactly 100,000,000 scores the 2 points.
            if (stats.getBounty() >= BOUNTY_THRESHOLD) {
                assessment.add(2, "Notorious bounty");
            }
            // Only whole points count: 10,500 doriki gives 10,500 / 3,000 = 3.5, cast down to 3,
            // and 20,000 gives 6, capped at 4. A result of zero or below is dropped by
            // Assessment.add.
            int dorikiPoints = Math.min(DORIKI_POINT_CAP, (int)(stats.getDoriki() / (double)DORIKI_PER_POINT));
            assessment.add(dorikiPoints, "Proven strength");
        }

        // These six categories are scored even when the stats capability is missing.
        assessment.add(devilFruitPoints(player), "Devil Fruit of note");
        assessment.add(awakeningPoints(player), "Awakened power");
        assessment.add(crewPoints(player), "Commands a crew");
        assessment.add(territoryPoints(world, player), "Holds territory");
        assessment.add(conquerorsPoints(player), "Conqueror's Haki");
        assessment.add(hakiMasteryPoints(player), "Mastered haki techniques");

        return assessment;
    }

    private static int devilFruitPoints(ServerPlayerEntity player) {
        try {
            IDevilFruit fruit = DevilFruitCapability.get(player);
            if (fruit == null || !fruit.hasAnyDevilFruit()) return 0;

            Item item = fruit.getDevilFruitItem();
            // For a devil fruit item, Mythical Zoan scores 3 and Ancient Zoan 1 before the Logia
            // check, so only a fruit of neither Zoan type can earn the Logia 2.
            if (item instanceof AkumaNoMiItem) {
                FruitType type = ((AkumaNoMiItem) item).getType();
                if (type == FruitType.MYTHICAL_ZOAN) return 3;
                if (type == FruitType.ANCIENT_ZOAN)  return 1;
                return fruit.isLogia() ? 2 : 0;
            }
            // Without a devil fruit item, the Logia flag alone decides, scoring 2 or 0.
            if (fruit.isLogia()) return 2;
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int awakeningPoints(ServerPlayerEntity player) {
        try {
            IDevilFruit fruit = DevilFruitCapability.get(player);
            if (fruit == null || !fruit.hasAwakenedFruit()) return 0;
            // An awakened fruit scores a flat 3 on top of the fruit's own points.
            return 3;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int crewPoints(ServerPlayerEntity player) {
        try {
            ExtendedWorldData worldData = ExtendedWorldData.get();
            if (worldData == null) return 0;
            Crew crew = worldData.getCrewWithCaptain(player.func_110124_au());
            if (crew == null) return 0;
            // This is a flat single point: a crew of 2 and a crew of 20 score the same.
            return crew.getMembers().size() >= 2 ? 1 : 0; // a captain alone doesn't count
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int territoryPoints(ServerWorld world, ServerPlayerEntity player) {
        try {
            TerritoryData data = TerritoryData.get(world);
            if (data == null) return 0;
            // Personal territory is checked first, and the crew's territory, looked up by crew
            // name, only as a fallback; holding both still gives 2, not 4.
            if (data.countTerritoriesForPlayer(player.func_110124_au()) > 0) return 2;
            ExtendedWorldData worldData = ExtendedWorldData.get();
            Crew crew = worldData == null ? null : worldData.getCrewWithCaptain(player.func_110124_au());
            if (crew != null && data.countTerritoriesForCrew(crew.getName()) > 0) return 2;
            return 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int conquerorsPoints(ServerPlayerEntity player) {
        try {
            IHakiMasteryData mastery = HakiMasteryCapability.get(player);
            if (mastery == null) return 0;
            // Any Conqueror's tier above zero gives 2; higher tiers score no more.
            return mastery.getHaoshokuTier() > 0 ? 2 : 0;
        } catch (Throwable ignored) {
            return 0;
        }
    }

    private static int hakiMasteryPoints(ServerPlayerEntity player) {
        try {
            IHakiMasteryData mastery = HakiMasteryCapability.get(player);
            if (mastery == null) return 0;
            // Each mastered ability is one point up to 4, so six mastered abilities still give 4.
            return Math.min(HAKI_MASTERY_POINT_CAP, mastery.countMasteredAbilities());
        } catch (Throwable ignored) {
            return 0;
        }
    }

    /**
     * Score card: point total plus a labelled line per category; categories that
     * scored nothing are left out.
     */
    public static class Assessment {
        private final List<String> reasons = new ArrayList<>();
        private int total;

        void add(int points, String label) {
            // Zero and negative points leave both the total and the reasons list untouched.
            if (points <= 0) return;
            this.total += points;
            // Produces lines such as "Proven strength (+3)".
            this.reasons.add(label + " (+" + points + ")");
        }

        public int getTotal() { return this.total; }
        /**
         * Returns the live list rather than a copy.
         */
        public List<String> getReasons() { return this.reasons; }
        public boolean qualifies() { return this.total >= REQUIRED_POINTS; }
    }
}
