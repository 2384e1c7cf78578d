/*
 * Holds one crew bounty total in a static field, which starts at 0 until setCrewBounty replaces
 * it.
 */
package net.Jalverix.zitoenpiece.events.crew;

public class CrewBountyClientHolder {
    private static long crewBounty = 0;

    public static long getCrewBounty() {
        return crewBounty;
    }

    public static void setCrewBounty(long bounty) {
        crewBounty = bounty;
    }
}
