package net.Jalverix.zitoenpiece.data.piratestatus;

import net.minecraft.util.text.TranslationTextComponent;

/**
 * Represents the rank of a pirate based on their current bounty and doriki.
 * The player must meet BOTH the bounty and doriki requirements to hold a rank.
 * Ranks are ordered from lowest to highest — higher ordinal means higher notoriety.
 */
public enum PirateStatus
{
    /**
     * Rows must rise in both bounty and doriki. getStatus keeps the last row met, so declaration
     * order decides the result.
     */
    UNKNOWN         ("pirate_status.zitoenpiece.unknown",          0,          0),
    ROOKIE          ("pirate_status.zitoenpiece.rookie",           1_000_000,  2_000),
    KNOWN           ("pirate_status.zitoenpiece.known",            10_000_000, 4_000),
    INFAMOUS        ("pirate_status.zitoenpiece.infamous",         100_000_000, 6_000),
    GREAT_PIRATE    ("pirate_status.zitoenpiece.great_pirate",     1_000_000_000, 8_000),
    /**
     * 3_000_000_000 needs the L suffix because it exceeds int range; the other values fit in an
     * int and widen to long.
     */
    LEGENDARY_PIRATE("pirate_status.zitoenpiece.legendary_pirate", 3_000_000_000L, 10_000),;

    private final String unlocalizedName;
    private final long bountyRequired;
    private final int dorikiRequired;

    PirateStatus(String unlocalizedName, long bountyRequired, int dorikiRequired)
    {
        this.unlocalizedName = unlocalizedName;
        this.bountyRequired = bountyRequired;
        this.dorikiRequired = dorikiRequired;
    }

    public String getLocalizedName()
    {
        // The name is resolved through the current language on every call.
        return new TranslationTextComponent(this.unlocalizedName).getString();
    }

    public long getBountyRequired()
    {
        return this.bountyRequired;
    }

    public int getDorikiRequired()
    {
        return this.dorikiRequired;
    }
}
