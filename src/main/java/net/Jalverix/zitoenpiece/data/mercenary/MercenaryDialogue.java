package net.Jalverix.zitoenpiece.data.mercenary;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * Small pool of greetings for the mercenary dialogue.
 */
public final class MercenaryDialogue {

    /**
     * One shared, unseeded generator, so the greetings differ on each run.
     */
    private static final Random RNG = new Random();

    private static final List<String> GREETINGS = Arrays.asList(
            "Say the name. I keep the list.",
            "You called. Make it worth the walk.",
            "Names, faces, prices. That is all I deal in.",
            "I do not ask what you want them for."
    );

    private MercenaryDialogue() {}

    /** A random opening line for the dialogue screen. */
    public static String pickGreeting() {
        // Index is 0 to size-1 (0-3 for these four lines). An empty list would make nextInt throw.
        return GREETINGS.get(RNG.nextInt(GREETINGS.size()));
    }
}
