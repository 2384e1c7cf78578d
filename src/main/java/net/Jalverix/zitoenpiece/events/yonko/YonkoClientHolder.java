/*
 * Holds two static flags for the Yonko state, whether the player is Yonko and whether they are in
 * a Yonko's crew. Both start false and have plain getters and setters.
 */
package net.Jalverix.zitoenpiece.events.yonko;

public class YonkoClientHolder {
    private static boolean isYonko = false;
    private static boolean isInYonkoCrew = false;

    public static boolean isYonko() { return isYonko; }
    public static void setYonko(boolean yonko) { isYonko = yonko; }

    public static boolean isInYonkoCrew() { return isInYonkoCrew; }
    public static void setInYonkoCrew(boolean inYonkoCrew) { isInYonkoCrew = inYonkoCrew; }
}
