// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class ContinuousComponent {
}
