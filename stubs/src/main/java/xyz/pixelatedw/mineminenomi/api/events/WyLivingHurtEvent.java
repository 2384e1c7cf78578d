// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.WyLivingHurtEvent.
package xyz.pixelatedw.mineminenomi.api.events;

public class WyLivingHurtEvent {
}
