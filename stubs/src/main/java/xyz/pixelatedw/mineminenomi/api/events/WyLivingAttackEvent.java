// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent.
package xyz.pixelatedw.mineminenomi.api.events;

public class WyLivingAttackEvent {
}
