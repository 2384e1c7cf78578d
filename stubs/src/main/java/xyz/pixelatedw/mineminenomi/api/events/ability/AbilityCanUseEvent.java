// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

public class AbilityCanUseEvent {
}
