package net.Jalverix.zitoenpiece.data.impeldown.directive;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.Jalverix.zitoenpiece.data.wg.WGRank;

/**
 * Static catalogue of Directives.
 *
 * Directives are registered in a static block. Each one carries a {@code minRank}:
 * the lower tiers only see the dull circuits, while the people-moving and
 * incursion-countering work is withheld until a guard has the rank for it.
 * Entries are held in insertion order so they are listed predictably.
 */
public final class DirectiveRegistry {

    /**
     * LinkedHashMap keeps registration order for getAllIds and availableFor.
     */
    private static final Map<String, Directive> ALL = new LinkedHashMap<>();

    // Entity type ids for the hostiles sent by spawning directives.
    private static final String PIRATE_GRUNT   = "mineminenomi:pirate_grunt";
    private static final String PIRATE_BRUTE   = "mineminenomi:pirate_brute";
    private static final String PIRATE_CAPTAIN = "mineminenomi:pirate_captain";

    static {
        // No deadline is set, so this directive's deadline is 2 × 7200 = 14,400 ticks.
        register(new Directive.Builder("rounds_standard",
                "Standard Rounds", Directive.Type.ROUNDS, WGRank.CELLBLOCK_GUARD)
                .description("Walk the corridor circuit and check every waypoint in order.")
                .devotion(15).target(4).duration(7200)
                .build());

        register(new Directive.Builder("watch_cell",
                "Cell Watch", Directive.Type.WATCH, WGRank.CELLBLOCK_GUARD)
                .description("Hold position at the marked cell. Do not leave the block.")
                .devotion(18).duration(4800).holdRadius(16)
                .build());

        register(new Directive.Builder("rounds_deep",
                "Deep Rounds", Directive.Type.ROUNDS, WGRank.SENIOR_GUARD)
                .description("Sweep the lower corridors end to end.")
                .devotion(30).target(6).duration(9600)
                .build());

        // There is no duration, so only the explicit 6000-tick deadline (5 min) applies.
        register(new Directive.Builder("recapture",
                "Recapture", Directive.Type.RECAPTURE, WGRank.SENIOR_GUARD)
                .description("A prisoner is loose and running for an exit. Put them down.")
                .devotion(45).deadline(6000).strikeOnFailure()
                .build());

        // Sends 3 grunts and 1 brute, so totalSpawnCount is 4.
        register(new Directive.Builder("suppress_breach",
                "Suppress the Breach", Directive.Type.SUPPRESSION, WGRank.SENIOR_GUARD)
                .description("Raiders have forced a gate. Clear them out.")
                .devotion(50).deadline(7200)
                .spawns(new String[]{PIRATE_GRUNT, PIRATE_BRUTE}, new int[]{3, 1})
                .build());

        // The deadline falls back to 2 × 6000 = 12,000 ticks.
        register(new Directive.Builder("containment",
                "Containment", Directive.Type.CONTAINMENT, WGRank.CHIEF_GUARD)
                .description("No prisoner leaves their cell for the duration. Nobody.")
                .devotion(70).duration(6000).strikeOnFailure()
                .build());

        register(new Directive.Builder("transfer",
                "Prisoner Transfer", Directive.Type.TRANSFER, WGRank.CHIEF_GUARD)
                .description("Escort the new arrival down to their assigned cell. Keep them alive.")
                .devotion(80).deadline(9600)
                .spawns(new String[]{PIRATE_GRUNT}, new int[]{2}).strikeOnFailure()
                .build());

        register(new Directive.Builder("suppress_assault",
                "Repel the Assault", Directive.Type.SUPPRESSION, WGRank.CHIEF_GUARD)
                .description("A serious push on the gate. Break it.")
                .devotion(110).deadline(9600)
                .spawns(new String[]{PIRATE_GRUNT, PIRATE_BRUTE, PIRATE_CAPTAIN}, new int[]{4, 3, 1})
                .build());

        // The deadline falls back to 2 × 4800 = 9,600 ticks.
        register(new Directive.Builder("drill_lockdown",
                "Lockdown Drill", Directive.Type.DRILL, WGRank.VICE_WARDEN)
                .description("Seal the marked level and keep it sealed.")
                .devotion(150).duration(4800)
                .build());
    }

    private DirectiveRegistry() {}

    /**
     * A duplicate id replaces the earlier directive but keeps its original position in the order.
     */
    private static void register(Directive d) { ALL.put(d.getId(), d); }

    public static Directive get(String id) {
        // Null, empty and unknown ids all return null.
        if (id == null || id.isEmpty()) return null;
        return ALL.get(id);
    }

    public static Set<String> getAllIds() { return ALL.keySet(); }

    /**
     * Every directive the given rank is trusted with. A guard may carry an order
     * at or below their own rank, so {@code rank.isAtLeast(minRank)} admits
     * everything the guard outranks.
     */
    public static List<Directive> availableFor(WGRank rank) {
        List<Directive> out = new ArrayList<>();
        // A null rank is offered nothing, and the caller gets an empty list rather than null.
        if (rank == null) return out;
        for (Directive d : ALL.values()) {
            if (rank.isAtLeast(d.getMinRank())) out.add(d);
        }
        return out;
    }

    /** Convenience: {@link #availableFor(WGRank)} shuffled, for offer selection. */
    public static List<Directive> shuffledFor(WGRank rank, Random random) {
        List<Directive> pool = availableFor(rank);
        // This shuffles the fresh list from availableFor, so registry order is untouched. The same
        // seeded Random gives the same order.
        Collections.shuffle(pool, random);
        return pool;
    }
}
