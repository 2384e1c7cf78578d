// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.LoyaltyEvents.
package xyz.pixelatedw.mineminenomi.events;

public class LoyaltyEvents {
}
