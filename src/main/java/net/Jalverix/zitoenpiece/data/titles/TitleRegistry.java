/*
 * A static map from id to definition that TitleData.tick scans to unlock titles. init fills it and
 * must run before those scans, or nothing can unlock.
 */
package net.Jalverix.zitoenpiece.data.titles;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.player.PlayerEntity;

public class TitleRegistry {

    private static final Map<String, TitleDefinition> TITLES = new HashMap<>();

    public static void register(TitleDefinition def) {
        // A second definition with the same id replaces the first.
        TITLES.put(def.id, def);
    }

    public static Set<String> getAllIds() {
        // Returns the live key view of the map, not a copy.
        return TITLES.keySet();
    }

    public static TitleDefinition get(String id) {
        return TITLES.get(id);
    }

    public static boolean canEquip(PlayerEntity player, String id) {
        TitleDefinition def = TITLES.get(id);
        if (def == null) return false;
        return def.canEquip(player);
    }

    /** true if the player lacks the prerequisites and the title should be locked. */
    public static boolean shouldLock(PlayerEntity player, String id) {
        TitleDefinition def = TITLES.get(id);
        // Unknown ids are neither lockable nor equippable, since both this method and canEquip
        // return false for them.
        if (def == null) return false;
        return !def.canEquip(player);
    }

    public static void init() {
        register(new TitleDefinition("blackbeard")
                .display("Blackbeard")
                .color(0x4B0082)
                .requiresYami(true));
    }
}
