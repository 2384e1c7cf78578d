// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.BountyEvents.
package xyz.pixelatedw.mineminenomi.events;

public class BountyEvents {
}
