/*
 * Static, id-keyed store of SummoningBossEntry definitions. init registers the one built-in boss,
 * lala, which needs no items, asks for one of three weapon offerings and keeps the default
 * cooldown. Lookups go through get and exists, and the LinkedHashMap keeps getAll and getAllIds in
 * registration order.
 */
package net.Jalverix.zitoenpiece.summoning;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.EntityType;

public class SummoningRegistry {

    private static final Map<String, SummoningBossEntry> ENTRIES = new LinkedHashMap<>();

    public static void init() {
        register(SummoningBossEntry.builder("lala", (EntityType<?>) ModEntities.LALA.get())
                .gradeOption("supreme", "Supreme Grade", 1)
                .gradeOption("great", "Great Grade", 5)
                .gradeOption("skillful", "Skillful Grade", 10)
                .build());
    }

    public static void register(SummoningBossEntry entry) {
        // A second entry with the same id replaces the first but keeps the original place in
        // iteration order.
        ENTRIES.put(entry.getId(), entry);
    }

    @Nullable
    public static SummoningBossEntry get(String id) {
        return ENTRIES.get(id);
    }

    public static boolean exists(String id) {
        return ENTRIES.containsKey(id);
    }

    /**
     * The returned views are read-only but live, so entries registered later show up in them.
     */
    public static Set<String> getAllIds() {
        return Collections.unmodifiableSet(ENTRIES.keySet());
    }

    public static Collection<SummoningBossEntry> getAll() {
        return Collections.unmodifiableCollection(ENTRIES.values());
    }
}
