// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.CombatModeEvents.
package xyz.pixelatedw.mineminenomi.events;

public class CombatModeEvents {
}
