// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

public class HakiKnockoutEvent {
}
