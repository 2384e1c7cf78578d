/*
 * Holds a fixed table of ten English level titles for each profession name and answers lookups
 * from it. The table is filled once in the static block and only read afterwards. getTitle clamps
 * the level into the array, getRawTitle and getFormattedTitle build on getTitle, and getTierColor
 * picks a formatting code by level band. getTitleComponent instead builds a translation key and
 * never consults the table.
 */
package net.Jalverix.zitoenpiece.data.profession;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

/**
 * Definitions for Profession level titles.
 * Each profession has 10 level titles with an in-world feel.
 */
public class ProfessionTitles {
    /**
     * Matches the length of every title array below, but getTitle clamps by the array length
     * rather than by this constant.
     */
    public static final int MAX_LEVEL = 10;

    /**
     * Keys are lowercase profession names, and every lookup lowercases its argument first, so
     * "Cook" and "cook" find the same entry. Array index i holds the title for level i + 1.
     */
    private static final Map<String, String[]> TITLES = new HashMap<>();

    static {
        // 1 Cook
        TITLES.put("cook", new String[]{
                "Rookie Cook",
                "Kitchen Hand",
                "Line Cook",
                "Sous Chef",
                "Head Chef",
                "Executive Chef",
                "Culinary Artist",
                "Gourmet Master",
                "Grand Chef",
                "All Blue Chef"
        });
        // 2 Navigator
        TITLES.put("navigator", new String[]{
                "Rookie Navigator",
                "Chart Reader",
                "Compass Hand",
                "Course Plotter",
                "Sea Reader",
                "Weather Watcher",
                "Storm Chaser",
                "Grand Line Navigator",
                "New World Navigator",
                "World's Navigator"
        });
        // 3 Shipwright
        TITLES.put("shipwright", new String[]{
                "Rookie Shipwright",
                "Deck Swabber",
                "Carpenter's Mate",
                "Ship Carpenter",
                "Hull Specialist",
                "Master Carpenter",
                "Ship Designer",
                "Dock Foreman",
                "Legendary Shipwright",
                "Pluton"
        });
        // 4 Smith
        TITLES.put("smith", new String[]{
                "Rookie Smith",
                "Forge Tender",
                "Apprentice Smith",
                "Journeyman Smith",
                "Bladesmith",
                "Master Smith",
                "Weapon Artisan",
                "Meito Forger",
                "Legendary Smith",
                "Supreme Smith"
        });
        // 5 Scientist
        TITLES.put("scientist", new String[]{
                "Rookie Scientist",
                "Lab Assistant",
                "Researcher",
                "Scientist",
                "Senior Researcher",
                "Lead Scientist",
                "Head Researcher",
                "Chief Scientist",
                "Genius Inventor",
                "Vegapunk's Equal"
        });
        // 6 Doctor
        TITLES.put("doctor", new String[]{
                "Rookie Doctor",
                "Medical Student",
                "Nurse",
                "Field Medic",
                "Physician",
                "Surgeon",
                "Chief Physician",
                "Medical Genius",
                "Miracle Doctor",
                "Drum Island's Pride"
        });
        // 7 Helmsman
        TITLES.put("helmsman", new String[]{
                "Rookie Helmsman",
                "Deck Steerer",
                "Wheel Hand",
                "Course Helmsman",
                "Tide Reader",
                "Sea Helmsman",
                "Storm Helmsman",
                "Grand Line Helmsman",
                "New World Helmsman",
                "King of the Helm"
        });
        // 8 Fisherman
        TITLES.put("fisherman", new String[]{
                "Rookie Fisherman",
                "Net Caster",
                "Line Angler",
                "Deep Sea Fisher",
                "Tide Hunter",
                "Ocean Forager",
                "Grand Angler",
                "Sea Harvester",
                "New World Fisher",
                "Sea King's Nightmare"
        });
        // 9 Beastkeeper
        TITLES.put("beastkeeper", new String[]{
                "Rookie Beastkeeper",
                "Beast Handler",
                "Creature Tamer",
                "Animal Whisperer",
                "Beast Trainer",
                "Animal Keeper",
                "Beastmaster",
                "Grand Beastmaster",
                "Beastlord",
                "King of Beasts"
        });
        // 10 Scout
        TITLES.put("scout", new String[]{
                "Lookout",
                "Observer",
                "Tracker",
                "Investigator",
                "Shadow",
                "Agent",
                "Spymaster",
                "Intelligence Officer",
                "Master Scout",
                "Phantom"
        });
        // 11 Farmer
        TITLES.put("farmer", new String[]{
                "Rookie Farmer",
                "Field Hand",
                "Tiller",
                "Grower",
                "Cultivator",
                "Orchard Keeper",
                "Master Farmer",
                "Harvest Warden",
                "Soil Whisperer",
                "Miracle Grower"
        });
        // 12 Archaeologist
        TITLES.put("archaeologist", new String[]{
                "Rookie Archaeologist",
                "Relic Hunter",
                "Site Surveyor",
                "Ruin Delver",
                "Antiquarian",
                "Epigrapher",
                "Master Archaeologist",
                "Keeper of Lost History",
                "Poneglyph Reader",
                "Voice of the Void Century"
        });
        // 13 Unemployed
        TITLES.put("unemployed", new String[]{
                "Bum",
                "Lazy Bum",
                "-",
                "-",
                "-",
                "-",
                "-",
                "Redditor",
                "Discord Mod",
                "World's Biggest Bum"
        });
    }

    /**
     * Gets the title for a given profession at a given level.
     *
     * @param professionName The profession registry name (e.g. "cook")
     * @param level          The level (1-10)
     * @return The title, or "Unknown" if the profession has no titles
     */
    public static String getTitle(String professionName, int level) {
        // professionName must be non-null, because toLowerCase is called on it. An unknown name,
        // such as "pirate", returns "Unknown" rather than failing.
        String[] titles = TITLES.get(professionName.toLowerCase());
        if (titles == null) {
            return "Unknown";
        }
        // Clamping keeps any level in range. Level 0 or any negative level gives index 0 ("Rookie
        // Cook" for cook), level 15 gives min(14, 9) = 9 ("All Blue Chef"), and level 4 gives
        // index 3 ("Sous Chef").
        int index = Math.max(0, Math.min(level - 1, titles.length - 1));
        return titles[index];
    }

    /**
     * Gets the translatable component for a title.
     * Uses language key: profession.title.zitoenpiece.<profession>.<level>
     */
    public static ITextComponent getTitleComponent(String professionName, int level) {
        // There is no clamping or table check here: the level goes into the key as given, so level
        // 0 yields a key ending in ".0", and names without titles still produce a key.
        String key = "profession.title.zitoenpiece." + professionName.toLowerCase() + "." + level;
        return new TranslationTextComponent(key);
    }

    /**
     * Gets the title for a profession at a given level, using raw English strings
     * (not translatable components). Useful for display without client-side localization.
     */
    public static String getRawTitle(String professionName, int level) {
        // Gives the same result as getTitle, including the "Unknown" fallback and level clamping.
        return getTitle(professionName, level);
    }

    /**
     * Checks if a profession has titles defined.
     */
    public static boolean hasTitles(String professionName) {
        // True only for the thirteen names put in the static block, compared after lowercasing.
        return TITLES.containsKey(professionName.toLowerCase());
    }

    /**
     * Gets the color associated with a title tier for display purposes.
     * Returns a formatting code string.
     */
    public static String getTierColor(int level) {
        // Bands are checked from the top down and the first match wins. Level 7 fails the 10 and 8
        // checks but passes 6, so it gets the blue code; levels above 10 stay gold, and levels 1,
        // 0 or below fall through to gray.
        if (level >= 10) return "\u00a76"; // gold
        if (level >= 8) return "\u00a75"; // dark_purple
        if (level >= 6) return "\u00a79"; // blue
        if (level >= 4) return "\u00a7a"; // green
        if (level >= 2) return "\u00a7f"; // white
        return "\u00a77"; // gray
    }

    /**
     * Gets the full formatted title string (color + title).
     */
    public static String getFormattedTitle(String professionName, int level) {
        // Color and title use the same level, but only the title is clamped. For example,
        // ("scout", 12) gives the gold code followed by "Phantom", and ("scout", 0) gives gray
        // plus "Lookout"; unknown names still get a color prefix before "Unknown".
        return getTierColor(level) + getTitle(professionName, level);
    }
}
