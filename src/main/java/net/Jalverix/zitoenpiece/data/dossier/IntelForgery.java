/*
 * Produces a false but plausible value for one IntelField from the value currently shown, through
 * next. Categorical fields step to the next option in a fixed list, and numeric fields are parsed
 * and then shifted at random around their current value. Bounties are rescaled and rounded, while
 * devil fruits and mastered abilities are drawn at random. All randomness comes from one shared
 * static Random.
 */
package net.Jalverix.zitoenpiece.data.dossier;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public final class IntelForgery {

    private static final Random RANDOM = new Random();

    private static final String[] YES_NO = { "Yes", "No" };
    private static final String[] RACES = {
        "Human", "Fishman", "Mink", "Cyborg", "Skypiean",
        "Giant", "Longarm", "Longleg", "Snakeneck", "Dwarf", "Three Eye"
    };
    private static final String[] FACTIONS = {
        "Pirate", "Marine", "Revolutionary", "Bounty Hunter",
        "World Government", "None"
    };
    private static final String[] STYLES = {
        "Swordsman", "Brawler", "Black Leg", "Sniper",
        "Art of Weather", "Doctor", "None"
    };
    private static final String[] PROFESSIONS = {
        "Navigator", "Doctor", "Smith", "Shipwright", "Cook", "Helmsman",
        "Scout", "Farmer", "Fisherman", "Beastkeeper", "Scientist",
        "Merchant", "Archaeologist", "Unemployed"
    };
    private static final String[] TRAITS = {
        "Celestial Dragon Blood", "Will of D.", "Noble Born", "Orphan", "None"
    };
    private static final String[] HONORS = {
        "Legendary", "Exalted", "Renowned", "Honorable", "Respected",
        "Recognized", "Unknown", "Neutral", "Suspicious", "Dishonorable",
        "Infamous", "Despised", "Villain"
    };
    private static final String[] SUBSTATS = {
        "Endurance", "Power", "Hardness", "Awareness", "Sense",
        "Focus", "Intensity", "Dominance", "Control", "None"
    };
    private static final String[] HAKI_ABILITIES = {
        "Hardening", "Imbuing", "Full Body Hardening",
        "Emission", "Emission Block", "Emission Shockwave",
        "Internal Destruction", "Effect Nullification",
        "Aura Sense", "Intent Sense", "Strength Sense",
        "Suppression", "Future Sight", "Foresight", "Clairvoyance",
        "Voice of All Things", "Haoshoku Burst", "Infusion",
        "Observation Killer", "Guard", "Transmission", "Sealing"
    };

    private IntelForgery() {}

    public static String next(IntelField field, String current) {
        switch (field) {
            case SUPERNOVA:
            case WORST_GENERATION:
            case CONQUEROR:
                return cycle(YES_NO, current);

            case RACE:      return cycle(RACES, current);
            case FACTION:   return cycle(FACTIONS, current);
            case FIGHTING_STYLE: return cycle(STYLES, current);
            // The level suffix is added after cycling, so a current value that already carries
            // one, such as "Cook Lv.3", matches no option and a random profession is chosen
            // instead.
            case PROFESSION: return cycle(PROFESSIONS, current) + " Lv." + (1 + RANDOM.nextInt(10));
            case TRAIT:     return cycle(TRAITS, current);
            case HONOR:     return cycle(HONORS, current);
            case HIGHEST_SUBSTAT: return cycle(SUBSTATS, current);

            case DEVIL_FRUIT:
                return randomFruit();

            case MASTERED_ABILITIES:
                return randomAbilities();

            case FULL_NAME:
                return current;

            case AGE:
                // Parses the age with 25 as the default, shifts it by up to half its value, then
                // bounds it to 8..120; for example, "30" gives a delta of 15 and so a value in
                // 15..45.
                return String.valueOf(clamp(perturb(parse(current, 25), 0.5f), 8, 120));

            case DORIKI:
                return String.valueOf(Math.max(0, perturb(parse(current, 1000), 0.6f)));

            case PLAYER_KILLS:
            case HAKI_BLOOMS:
            case BLACK_BLADES:
                // A base of 3 with spread 1.0 gives 0..6. A base of 0 falls back to a delta of 5,
                // giving -5..5, and Math.max lifts any negative result to 0.
                return String.valueOf(Math.max(0, perturb(parse(current, 3), 1.0f)));

            case BOUNTY_OR_FAME:
                return forgeBounty(current);

            case DUELS:
            case CLASHES:
                // Wins and losses are drawn independently, each in 0..29, and the current value is
                // ignored.
                return RANDOM.nextInt(30) + "W / " + RANDOM.nextInt(30) + "L";

            default:
                return current;
        }
    }

    /**
     * If current matches an option, the next one is returned, wrapping from the last to the first
     * (for example, "Three Eye" to "Human"). Otherwise a random option is picked.
     */
    private static String cycle(String[] options, String current) {
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(current)) return options[(i + 1) % options.length];
        }
        return options[RANDOM.nextInt(options.length)];
    }

    private static int parse(String value, int fallback) {
        try {
            // Strips everything except digits and minus signs before parsing. Text with no digits,
            // or a number outside int range, throws and so yields the fallback.
            return Integer.parseInt(value.replaceAll("[^0-9-]", ""));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static int perturb(int base, float spread) {
        // delta is the spread fraction of base, truncated toward zero. When that is not positive,
        // as for a small or negative base, it becomes 5, and the result is uniform in
        // base-delta..base+delta.
        int delta = (int) (base * spread);
        if (delta <= 0) delta = 5;
        return base + RANDOM.nextInt(delta * 2 + 1) - delta;
    }

    private static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    private static String forgeBounty(String current) {
        // Only the "Fame" prefix is carried over; any other value is labelled as a bounty.
        boolean fame = current.startsWith("Fame");
        long base;
        try {
            // Keeps digits only, so signs and separators are ignored. No digits, or too many to
            // fit a long, fall back to 50,000,000.
            base = Long.parseLong(current.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            base = 50_000_000L;
        }
        if (base <= 0) base = 10_000_000L;

        // factor lies in [0.4, 2.6). For example, a base of 30,000,000 with a factor of 1.5 gives
        // 45,000,000. Results are then floored to a whole million, with 1,000,000 as the minimum.
        double factor = 0.4 + RANDOM.nextDouble() * 2.2;
        long forged = (long) (base * factor);
        forged -= forged % 1_000_000L;
        if (forged <= 0) forged = 1_000_000L;

        return (fame ? "Fame: " : "Bounty: ") + forged;
    }

    private static String randomFruit() {
        List<String> fruits = new ArrayList<>();
        // Scans the whole item registry on every call, keeps only items whose registry name passes
        // both checks below, and collects each kept item's name string.
        for (Item item : ForgeRegistries.ITEMS) {
            if (item.getRegistryName() == null) continue;
            if (!"mineminenomi".equals(item.getRegistryName().func_110624_b())) continue;
            if (!item.getRegistryName().func_110623_a().endsWith("_no_mi")) continue;
            fruits.add(new ItemStack(item).func_200301_q().getString());
        }
        // Returns "None" when no item passes the checks.
        if (fruits.isEmpty()) return "None";
        return fruits.get(RANDOM.nextInt(fruits.size()));
    }

    private static String randomAbilities() {
        // Yields between one and three distinct names: a copy of the array is shuffled and its
        // first names are taken, so the constant array keeps its order.
        int count = 1 + RANDOM.nextInt(3);
        List<String> pool = new ArrayList<>();
        for (String ability : HAKI_ABILITIES) {
            pool.add(ability);
        }
        Collections.shuffle(pool, RANDOM);
        return String.join(", ", pool.subList(0, Math.min(count, pool.size())));
    }
}
