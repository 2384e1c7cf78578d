// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.passives.KagePassiveEvents.
package xyz.pixelatedw.mineminenomi.events.passives;

public class KagePassiveEvents {
}
