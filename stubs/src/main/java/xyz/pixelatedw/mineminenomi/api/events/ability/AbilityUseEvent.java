// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

public class AbilityUseEvent {
}
