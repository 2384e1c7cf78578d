// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

public class HakiExpEvent {
}
