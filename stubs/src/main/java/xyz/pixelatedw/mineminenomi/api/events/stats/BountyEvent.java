// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.BountyEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

public class BountyEvent {
}
