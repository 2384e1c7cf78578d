// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

public class DorikiEvent {
}
