/*
 * Keeps two static tables of extra goal and ability factories for Zoan summons, each keyed by a
 * text fragment. Registration stores a list under its fragment, and a lookup with a full fruit id
 * returns the first list whose key is contained in that id, or an empty list if none is.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.entity.ai.goal.Goal;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;

/**
 * Registry of additional goals or abilities for Zoan summons,
 * keyed by the fruit ID or a substring of it.
 */
public class ZoanSummonCompatHooks {

    /**
     * HashMap iteration order is unspecified, so when several keys are contained in one fruit id,
     * which list is returned is not defined.
     */
    private static final Map<String, List<Function<ZoanSummonEntity, Goal>>> GOAL_FACTORIES = new HashMap<>();
    private static final Map<String, List<Supplier<Ability>>> ABILITY_FACTORIES = new HashMap<>();

    public static void registerGoals(String fruitIdSubstring, List<Function<ZoanSummonEntity, Goal>> factories) {
        // A second registration under the same fragment replaces the earlier list instead of
        // adding to it.
        GOAL_FACTORIES.put(fruitIdSubstring, factories);
    }

    public static void registerAbilities(String fruitIdSubstring, List<Supplier<Ability>> factories) {
        ABILITY_FACTORIES.put(fruitIdSubstring, factories);
    }

    public static List<Function<ZoanSummonEntity, Goal>> getGoals(String fruitId) {
        for (Map.Entry<String, List<Function<ZoanSummonEntity, Goal>>> e : GOAL_FACTORIES.entrySet()) {
            // Matching is a plain substring test on the id text, and the registered list itself is
            // returned to the caller.
            if (fruitId.contains(e.getKey())) return e.getValue();
        }
        return Collections.emptyList();
    }

    public static List<Supplier<Ability>> getAbilities(String fruitId) {
        for (Map.Entry<String, List<Supplier<Ability>>> e : ABILITY_FACTORIES.entrySet()) {
            if (fruitId.contains(e.getKey())) return e.getValue();
        }
        return Collections.emptyList();
    }
}
