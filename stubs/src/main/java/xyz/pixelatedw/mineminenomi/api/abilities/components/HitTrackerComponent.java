// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.HitTrackerComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class HitTrackerComponent {
}
