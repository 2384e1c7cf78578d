// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.events.SpecialPotionEffectEvents.
package xyz.pixelatedw.mineminenomi.events;

public class SpecialPotionEffectEvents {
}
