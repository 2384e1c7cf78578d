/*
 * Turns a profession ResourceLocation into a title of the form "Warrior of <domain>", looking up
 * the string func_110623_a returns in a fixed table that the static initializer fills once and
 * nothing later changes.
 */
package net.Jalverix.zitoenpiece.data.profession;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

public final class GoroseiTitles {

    private static final Map<String, String> TITLES = new HashMap<>();

    static {
        TITLES.put("navigator",     "Navigation");
        TITLES.put("doctor",        "Medicine");
        TITLES.put("smith",         "Smithing");
        TITLES.put("shipwright",    "Shipbuilding");
        TITLES.put("cook",          "Cuisine");
        TITLES.put("helmsman",      "Seamanship");
        TITLES.put("scout",         "the Frontier");
        TITLES.put("farmer",        "Agriculture");
        TITLES.put("fisherman",     "the Tides");
        TITLES.put("beastkeeper",   "Beasts");
        TITLES.put("scientist",     "Science");
        TITLES.put("merchant",      "Commerce");
        TITLES.put("archaeologist", "Archaeology");
    }

    private GoroseiTitles() {}

    @Nullable
    public static String forProfession(@Nullable ResourceLocation profession) {
        if (profession == null) return null;
        String domain = TITLES.get(profession.func_110623_a());
        // Example: a key of "scout" gives "Warrior of the Frontier"; a null profession or a key
        // missing from TITLES gives null, with no default title.
        return domain == null ? null : "Warrior of " + domain;
    }
}
