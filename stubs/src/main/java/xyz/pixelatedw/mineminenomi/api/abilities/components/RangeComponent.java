// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.RangeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class RangeComponent {
}
