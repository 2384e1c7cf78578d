/*
 * Keeps an insertion-ordered table of fighting styles keyed by ResourceLocation and answers
 * lookups and membership checks against it. The static block fills it with the built-in
 * "mineminenomi" and "cartaddon" entries. The two-string register builds the id, derives a
 * translation key from it, then hands both to the id-based register. getAll hands out a read-only
 * snapshot in registration order.
 */
package net.Jalverix.zitoenpiece.data.fightingstyle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * List of the fighting styles that are accepted as valid values.
 */
public final class FightingStyleRegistry {

    /**
     * Immutable pairing of a style id with the translation key used to show its name.
     */
    public static class Style {
        private final ResourceLocation id;
        private final String translationKey;

        public Style(ResourceLocation id, String translationKey) {
            this.id = id;
            this.translationKey = translationKey;
        }

        public ResourceLocation getId()            { return this.id; }
        public String getTranslationKey()          { return this.translationKey; }
    }

    /**
     * LinkedHashMap keeps registration order, so getAll lists styles in the order the static block
     * added them.
     */
    private static final Map<ResourceLocation, Style> STYLES = new LinkedHashMap<>();

    static {
        // mineminenomi base styles
        register("mineminenomi", "swordsman");
        register("mineminenomi", "brawler");
        register("mineminenomi", "black_leg");
        register("mineminenomi", "sniper");
        register("mineminenomi", "doctor");
        register("mineminenomi", "art_of_weather");

        // cartaddon styles
        register("cartaddon", "saber");
        register("cartaddon", "spear");
        register("cartaddon", "bludgeon");
        register("cartaddon", "castlebreaker");
        register("cartaddon", "ryusoken");
        register("cartaddon", "shield");
        register("cartaddon", "nitoryu");
        register("cartaddon", "santoryu");
        register("cartaddon", "marksmen");
        register("cartaddon", "hasshoken");
        register("cartaddon", "great_blade");
        register("cartaddon", "dual_axe");
        register("cartaddon", "dagger");
        register("cartaddon", "castle_breaker");
    }

    private FightingStyleRegistry() {}

    /**
     * Map.put replaces any earlier Style under the same id, so re-registering an id overwrites its
     * translation key rather than adding a second entry.
     */
    public static void register(ResourceLocation id, String translationKey) {
        STYLES.put(id, new Style(id, translationKey));
    }

    public static void register(String namespace, String path) {
        ResourceLocation id = new ResourceLocation(namespace, path);
        // For example ("cartaddon", "saber") gives id cartaddon:saber and key
        // "fightingstyle.cartaddon.saber".
        register(id, "fightingstyle." + namespace + "." + path);
    }

    @Nullable
    public static Style get(ResourceLocation id) {
        // Returns null for any id that was never registered.
        return STYLES.get(id);
    }

    public static boolean exists(ResourceLocation id) {
        // A null id is reported as not existing.
        return id != null && STYLES.containsKey(id);
    }

    public static List<Style> getAll() {
        // Copies the values first, so the returned list does not change if styles are registered
        // later, and callers cannot modify it.
        return Collections.unmodifiableList(new ArrayList<>(STYLES.values()));
    }
}
