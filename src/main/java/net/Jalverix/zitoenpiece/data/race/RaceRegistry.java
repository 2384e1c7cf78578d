/*
 * Keeps an insertion-ordered map from each race id to a Race holding its id and translation key.
 * init adds the built-in races once and adds the cartaddon set only when a mod with that id is
 * loaded. get, exists and getAll read the map, and register can add more entries at any time.
 */
package net.Jalverix.zitoenpiece.data.race;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModList;

public final class RaceRegistry {

    public static class Race {
        private final ResourceLocation id;
        private final String translationKey;

        public Race(ResourceLocation id, String translationKey) {
            this.id = id;
            this.translationKey = translationKey;
        }

        public ResourceLocation getId() {
            return id;
        }

        public String getTranslationKey() {
            return translationKey;
        }
    }

    /**
     * The LinkedHashMap keeps getAll in registration order. Registering an id again replaces its
     * Race but keeps its original position.
     */
    private static final Map<ResourceLocation, Race> RACES = new LinkedHashMap<>();
    /**
     * Stops repeated init calls from running registration again.
     */
    private static boolean initialised = false;

    private RaceRegistry() {}

    public static void register(ResourceLocation id, String translationKey) {
        RACES.put(id, new Race(id, translationKey));
    }
    /**
     * Builds the translation key from both parts, e.g. ("mineminenomi", "fishman") gives
     * race.mineminenomi.fishman.
     */
    public static void register(String namespace, String path) {
        ResourceLocation id = new ResourceLocation(namespace, path);
        register(id, "race." + namespace + "." + path);
    }

    public static void init() {
        if (initialised) return;
        initialised = true;

        register("mineminenomi", "human");
        register("mineminenomi", "fishman");
        register("mineminenomi", "cyborg");
        register("mineminenomi", "mink");

        if (ModList.get().isLoaded("cartaddon")) {
            register("cartaddon", "tontatta");
            register("cartaddon", "oni");
            register("cartaddon", "lunarian");
            register("cartaddon", "giant");
            register("cartaddon", "modified_human");
            register("cartaddon", "sky_folk");
            register("cartaddon", "zombie");
        }
    }

    @Nullable
    public static Race get(ResourceLocation id) {
        return RACES.get(id);
    }

    public static boolean exists(ResourceLocation id) {
        // A null id reports false instead of being looked up.
        return id != null && RACES.containsKey(id);
    }

    public static List<Race> getAll() {
        // Returns a snapshot that callers cannot modify; races registered later do not appear in a
        // list that was already returned.
        return Collections.unmodifiableList(new ArrayList<>(RACES.values()));
    }
}
