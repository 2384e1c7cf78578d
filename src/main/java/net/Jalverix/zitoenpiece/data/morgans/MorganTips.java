/*
 * Holds a fixed list of gameplay hint strings and picks one at random using a Random supplied by
 * the caller.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class MorganTips {
    
    /**
     * Arrays.asList gives a fixed-size list, so set works but add or remove throw
     * UnsupportedOperationException; new tips belong in this literal.
     */
    public static final List<String> TIPS = Arrays.asList(
        "Blinded people have a hidden talent for Observation Haki!",
        "Using Haoshoku Haki will nullify Transmission's damage!",
        "You can't damage unconscious people.",
        "Wanna change your Haki build? No problem, use a Willpower Reset item!",
        "There have been stories about weapons becoming Cursed...",
         "Every Haki type has 3 sub stats that you can specialize in!",
        "Improving your Profession can have secret perks.",
        "People with the D. in their name tend to awaken Conqueror's Haki faster.",
        "Some people are able to suppress their Haki, being unable to be detected by others!",
        "Everyone is born with a random Haki affinity (talent).",
        "Some people have been seen experiencing a Haki Bloom, it tends to happen in dire situations!",
        "Apparently the King of Humandrills specializes in guarding himself wit his immense Conqueror's Haki...",
        "Lastnames have no perks, just for lore and decoration.",
        "Fully mastering a Haki ability will draw out its full potential!",
        "There have been rumours about skilled Imbuing users being able to permanently blacken their weapon...");

    /**
     * nextInt(size) yields an index from 0 to size minus one, so each of the 15 tips is equally
     * likely; for example, index 14 is the last tip, about rumoured blackened weapons.
     */
    public static String getRandomTip(Random rand) {
        return TIPS.get(rand.nextInt(TIPS.size()));
    }
}
