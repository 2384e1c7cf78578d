// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.stats.CurrencyEvent.
package xyz.pixelatedw.mineminenomi.api.events.stats;

public class CurrencyEvent {
}
