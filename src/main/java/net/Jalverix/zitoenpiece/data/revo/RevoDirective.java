/*
 * Lists the four mission directives, each with a brief description, and either picks one at random
 * or names who sends the brief.
 */
package net.Jalverix.zitoenpiece.data.revo;

import java.util.Random;

public enum RevoDirective {
    SUPPLY_RUN("The army needs arms. Get them where they're needed."),
    LIBERATION("A holding cell. People inside who shouldn't be. Open it."),
    SABOTAGE("A Government post is watching our routes. Blind it."),
    EXTRACTION("An informant is burned and running. Bring them home.");

    public final String description;

    RevoDirective(String description) {
        this.description = description;
    }

    public static RevoDirective random(Random random) {
        RevoDirective[] values = values();
        return values[random.nextInt(values.length)];
    }

    /** The sender to show in the brief, chosen by rank and region. */
    public String senderFor(RevoRank rank, RevoRegion region) {
        // Rank checks come before region, so CHIEF_OF_STAFF gets "Dragon" and COMMANDER gets
        // "Revolutionary HQ" whatever the region. Other ranks get the region's display name plus "
        // Command", or "Revolutionary HQ" when region is null.
        if (rank == RevoRank.CHIEF_OF_STAFF) {
            return "Dragon";
        }
        if (rank == RevoRank.COMMANDER) {
            return "Revolutionary HQ";
        }
        return region == null ? "Revolutionary HQ" : region.getDisplayName() + " Command";
    }
}
