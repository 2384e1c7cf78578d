/*
 * Holds warlord status, warlord-crew membership and a strike count in static fields with plain
 * accessors, so one shared copy exists per process, starting at false, false and zero.
 */
package net.Jalverix.zitoenpiece.events.warlord;

public class WarlordClientHolder {

    private static boolean isWarlord = false;
    private static boolean isInWarlordCrew = false;
    private static int strikes = 0;

    public static boolean isWarlord() {
        return isWarlord;
    }

    public static void setWarlord(boolean value) {
        isWarlord = value;
    }

    public static boolean isInWarlordCrew() {
        return isInWarlordCrew;
    }

    public static void setInWarlordCrew(boolean value) {
        isInWarlordCrew = value;
    }

    public static int getStrikes() {
        return strikes;
    }

    /**
     * Accepts any int unchanged, including negatives.
     */
    public static void setStrikes(int value) {
        strikes = value;
    }
}
