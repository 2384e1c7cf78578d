package net.Jalverix.zitoenpiece.data.traits;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;

/**
 * Enumeration of all possible player Traits inside the addon.
 *
 * <p>Each Trait may have a "command-only" flag which determines whether
 * the trait can be naturally rolled, or only assigned via command.
 *
 */
public enum Trait {
    /**
     * Storage saves constant names, not display names. Renaming or removing a constant makes saved
     * data for it load as no trait.
     */
    TALENTED_LEARNER("Talented Learner"),
    CELESTIAL_DRAGON("Celestial Dragon Blood"),
    LAZY("Lazy"),
    NOBLE("Noble"),
    ROYALTY("Royalty"),
    UNDERDOG("Underdog"),
    LOYAL("Loyal"),
    BLINDED("Blinded"),
    BIG_EATER("Big Eater"),
    WILL_OF_D("Will of D"),
    THREE_EYED_LINEAGE("Three Eyed Lineage"),
    GIFTED("Gifted"),
    STURDY("Sturdy"),
    INTROVERTED("Introverted"),
    FRAUD("Fraud"),

    /**
     * Command-only traits are left out of getNaturalTraits, so login rolls never pick them, even
     * when the config enables them.
     */
    HAKUBA("Hakuba", true),
    TRAITLESS("Traitless", true);

    private final String displayName;

    private final boolean commandOnly;

    /**
     * Constructor for normal traits. Defaults commandOnly to false.
     */
    Trait(String displayName) {
        this(displayName, false);
    }

    /**
     * Full constructor allowing custom display name and command-only flag.
     *
     */
    Trait(String displayName, boolean commandOnly) {
        this.displayName = displayName;
        this.commandOnly = commandOnly;
    }

    /**
     * Returns all traits currently enabled by the configuration file.
     */
    public static List<Trait> getEnabledTraits() {
        // Results follow declaration order. The list is empty if the config disables every trait.
        List<Trait> list = new ArrayList<>();

        for (Trait t : Trait.values()) {
            if (JalverixPieceConfig.isTraitEnabled(t)) {
                list.add(t);
            }
        }

        return list;
    }

    /**
     * Returns only traits that can appear naturally via random distribution.
     *
     * <p>Excludes command-only traits entirely.
     *
     */
    public static List<Trait> getNaturalTraits() {
        List<Trait> list = new ArrayList<>();

        for (Trait t : Trait.values()) {
            if (t.commandOnly) continue;

            if (JalverixPieceConfig.isTraitEnabled(t)) {
                list.add(t);
            }
        }

        return list;
    }

    /**
     * Returns whether this trait is restricted to command assignment.
     *
     */
    public boolean isCommandOnly() {
        return commandOnly;
    }

    /**
     * Returns the human-readable name displayed in-game.
     *
     */
    public String getDisplayName() {
        return displayName;
    }
}
