// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.abilities.AbilityProgressionEvents.
package xyz.pixelatedw.mineminenomi.events.abilities;

public class AbilityProgressionEvents {
}
