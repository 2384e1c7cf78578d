/*
 * Supplies trainer names and greeting lines for each Haki specialty from three static enum-keyed
 * tables, filled once at class load with no world or server access. The name getters read NAMES.
 * pickGreeting chooses between the first-meeting and returning tables by a flag and then picks one
 * line at random. HakiTrainerEntity calls pickGreeting when a player interacts, so the caller
 * decides whether it is a first meeting. These names are kept apart from TrainerRegistry's display
 * names, so editing one table does not update the other.
 */
package net.Jalverix.zitoenpiece.entities.HakiTrainer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;

/**
 * Greeting lines and trainer names per specialty. No server logic—load safe.
 * Use getTrainerNameString / getTrainerName and pickGreeting from the screen or elsewhere.
 */
public final class HakiTrainerDialogue {

    private HakiTrainerDialogue() {}

    /**
     * One unseeded generator serves every greeting pick, so the line chosen for the same specialty
     * and flag varies from call to call and from run to run.
     */
    private static final Random RNG = new Random();

    /**
     * Display name per specialty, read by both name getters; a specialty absent here yields "???"
     * or null, depending on which getter is used.
     */
    private static final Map<HakiSpecialty, String> NAMES = new EnumMap<>(HakiSpecialty.class);
    /**
     * Lines for a player's first meeting with a specialty's trainer; each list holds two entries,
     * so either one is chosen with equal odds.
     */
    private static final Map<HakiSpecialty, List<String>> FIRST_MEET = new EnumMap<>(HakiSpecialty.class);
    /**
     * Lines for every later meeting, used when pickGreeting is passed false.
     */
    private static final Map<HakiSpecialty, List<String>> RETURNING = new EnumMap<>(HakiSpecialty.class);

    static {
        // All nine entries match the display names registered in TrainerRegistry, but nothing
        // links the two, so a rename must be made in both places.
        NAMES.put(HakiSpecialty.OBSERVING, "Enel");
        NAMES.put(HakiSpecialty.PERCEIVING, "Katakuri");
        NAMES.put(HakiSpecialty.FEELING, "Momonosuke");
        NAMES.put(HakiSpecialty.COATING, "Silvers Rayleigh");
        NAMES.put(HakiSpecialty.THE_FLOW, "Hyogoro");
        NAMES.put(HakiSpecialty.IMBUEMENT, "Vista");
        NAMES.put(HakiSpecialty.UNLEASHING, "Shanks");
        NAMES.put(HakiSpecialty.INFUSING, "Rocks D. Xebec");
        NAMES.put(HakiSpecialty.THE_BASICS, "Shamrock");

        // Arrays.asList gives fixed-size lists, so entries can be replaced but not added or
        // removed at runtime.
        FIRST_MEET.put(HakiSpecialty.OBSERVING, Arrays.asList(
                "A mortal seeks the gaze of a ruler. Speak.",
                "I am Enel. Nothing escapes my Mantra. Why have you come?"
        ));
        FIRST_MEET.put(HakiSpecialty.PERCEIVING, Arrays.asList(
                "You came. I knew you would.",
                "I am Katakuri. I have already seen what you will become."
        ));
        FIRST_MEET.put(HakiSpecialty.FEELING, Arrays.asList(
                "Oh, hello. I'm Momonosuke. I'm still learning, but I'll do my best to help.",
                "Father always said the voices have much to teach those who listen."
        ));
        FIRST_MEET.put(HakiSpecialty.COATING, Arrays.asList(
                "Hah, another one. Sit down, kid. Let me find my drink first.",
                "Name's Rayleigh. So you want to coat your fists, eh?"
        ));
        FIRST_MEET.put(HakiSpecialty.THE_FLOW, Arrays.asList(
                "You walk with the gait of someone untested.",
                "I am Hyogoro of the Flower. In my time, we earned Haki. But times change."
        ));
        FIRST_MEET.put(HakiSpecialty.IMBUEMENT, Arrays.asList(
                "Welcome, friend. The blade is an extension of the soul.",
                "Vista of the Flower Swords. A pleasure."
        ));
        FIRST_MEET.put(HakiSpecialty.UNLEASHING, Arrays.asList(
                "Hahaha! A new face! Come, sit with me for a while.",
                "Shanks, at your service. So you've felt the roar wanting to come out, eh?"
        ));
        FIRST_MEET.put(HakiSpecialty.INFUSING, Arrays.asList(
                "Another whelp comes crawling. Speak quickly.",
                "Rocks D. Xebec. Remember the name. You'll need to scream it before this is done."
        ));
        FIRST_MEET.put(HakiSpecialty.THE_BASICS, Arrays.asList(
                "So. You've found your way to me. I expected as much.",
                "Saint Figarland Shamrock. We begin with the fundamentals. Do not embarrass yourself."
        ));

        RETURNING.put(HakiSpecialty.OBSERVING, Arrays.asList(
                "You return. Your faith is rewarded.",
                "Speak, devotee."
        ));
        RETURNING.put(HakiSpecialty.PERCEIVING, Arrays.asList(
                "...You came back.",
                "I foresaw this. I will not repeat myself."
        ));
        RETURNING.put(HakiSpecialty.FEELING, Arrays.asList(
                "Oh, hello again! How is your training going?",
                "I'm glad you came back. Have you been listening?"
        ));
        RETURNING.put(HakiSpecialty.COATING, Arrays.asList(
                "Back already? Heh. Take a seat.",
                "Good to see you. Show me what you've learned."
        ));
        RETURNING.put(HakiSpecialty.THE_FLOW, Arrays.asList(
                "Returned, have you. Good.",
                "You have the look of a man who has done the work."
        ));
        RETURNING.put(HakiSpecialty.IMBUEMENT, Arrays.asList(
                "Welcome back. Has the blade taught you anything?",
                "A pleasure as always. Have you been practicing?"
        ));
        RETURNING.put(HakiSpecialty.UNLEASHING, Arrays.asList(
                "Hah! You again!",
                "There you are. I was wondering when you'd be back."
        ));
        RETURNING.put(HakiSpecialty.INFUSING, Arrays.asList(
                "You are still standing. I am surprised.",
                "Speak. My patience is finite."
        ));
        RETURNING.put(HakiSpecialty.THE_BASICS, Arrays.asList(
                "Returned. Have you been training?",
                "Show me you have not regressed."
        ));
    }

    /** Safe to call on client: no server dependency. */
    public static String getTrainerNameString(@Nullable HakiSpecialty specialty) {
        // A null specialty and one with no entry give the same "???" placeholder, so callers
        // always get a printable string.
        if (specialty == null) return "???";
        return NAMES.getOrDefault(specialty, "???");
    }

    @Nullable
    public static ITextComponent getTrainerName(@Nullable HakiSpecialty specialty) {
        // Unlike getTrainerNameString, a missing specialty or name gives null rather than a
        // placeholder, so callers must check before displaying.
        if (specialty == null) return null;
        String name = NAMES.get(specialty);
        return name == null ? null : new StringTextComponent(name);
    }

    /** Pick a random greeting. Safe on client. */
    public static String pickGreeting(HakiSpecialty specialty, boolean firstMeet) {
        Map<HakiSpecialty, List<String>> bucket = firstMeet ? FIRST_MEET : RETURNING;
        // A null specialty is tolerated, because EnumMap.get returns null for it, and that falls
        // through to the "..." reply below.
        List<String> lines = bucket.get(specialty);
        if (lines == null || lines.isEmpty()) return "...";
        // nextInt(size) yields 0 to size-1; with two lines it returns 0 or 1, each about half the
        // time, choosing the first or second greeting.
        return lines.get(RNG.nextInt(lines.size()));
    }
}
