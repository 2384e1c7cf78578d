/*
 * Builds random display names by picking one entry from each of two fixed arrays and joining them
 * with a space. The pirate variant draws from its own arrays and, on a coin flip from the same
 * Random, adds an epithet.
 */
package net.Jalverix.zitoenpiece.data.oldgen;

import java.util.Random;

public class NameGenerator {

    private static final String[] FIRST_NAMES = {
        "Ryuma", "Genzo", "Shiki", "Kozuki", "Takeshi", "Raiden", "Jinbei", "Sakazuki",
        "Kuzan", "Borsalino", "Issho", "Aramaki", "Sengoku", "Garp", "Tsuru", "Hina",
        "Smoker", "Vergo", "Onigumo", "Doberman", "Momonga", "Bastille", "Maynard", 
        "Dalmatian", "Yamakaji", "Tokikake", "Gion", "Komei", "Prodi", "Stainless"
    };

    private static final String[] LAST_NAMES = {
        "D. Steel", "Von Kraig", "D. Valor", "Blackthorn", "Silvercrest",
        "Ironwave", "Goldcrest", "Stormborn", "Ashwind", "Darkwater",
        "Redhawk", "Bluefin", "Greenblade", "Whitestorm", "Blackmoor",
        "Steelhand", "Ironfist", "Stoneheart", "Thunderclap", "Deepshore"
    };

    private static final String[] PIRATE_EPITHETS = {
        "the Ruthless", "the Undying", "the Tyrant", "the Cruel", "the Wild",
        "the Demon", "the Ghost", "the Thunder", "the Storm", "the Fang",
        "the Iron", "the Shadow", "the Flame", "the Frost", "the Serpent", "the Titan"
    };

    private static final String[] PIRATE_FIRST_NAMES = {
        "Rocks", "Xebec", "Shiki", "Byrnndi", "Redfield", "Zephyr",
        "Bullet", "Tesoro", "Gild", "Douglas", "Vander", "Cronus",
        "Magnus", "Ragnar", "Baldur", "Fenrir", "Jormun", "Surtr",
        "Heimdal", "Sigurd", "Drake", "Hawke", "Vane", "Rackham",
        "Bonney", "Calico", "Blackbeard", "Redbeard", "Ironjaw", "Stormclaw"
    };

    private static final String[] PIRATE_LAST_NAMES = {
        "D. World", "D. Wraith", "D. Storm", "Lionheart", "Ironbeard",
        "Bloodfang", "Darkblade", "Deathclaw", "Grimjaw", "Thunderfist",
        "Skullcrusher", "Seawolf", "Tidebringer", "Abyssal", "Dreadnought"
    };

    /**
     * Takes two values from the caller's Random, first name then last name. A seeded Random
     * therefore gives the same name only while this order stays unchanged. With 30 first names and
     * 20 last names there are 600 possible results.
     */
    public static String generateName(Random random) {
        String first = FIRST_NAMES[random.nextInt(FIRST_NAMES.length)];
        String last = LAST_NAMES[random.nextInt(LAST_NAMES.length)];
        return first + " " + last;
    }

    public static String generatePirateName(Random random) {
        String first = PIRATE_FIRST_NAMES[random.nextInt(PIRATE_FIRST_NAMES.length)];
        String last = PIRATE_LAST_NAMES[random.nextInt(PIRATE_LAST_NAMES.length)];
        // The coin flip is drawn after both names, so about half the results get one of 16
        // epithets. That gives 30 × 15 = 450 plain names and 450 × 16 = 7200 with an epithet.
        if (random.nextBoolean()) {
            String epithet = PIRATE_EPITHETS[random.nextInt(PIRATE_EPITHETS.length)];
            return first + " " + last + " " + epithet;
        }
        return first + " " + last;
    }
}
