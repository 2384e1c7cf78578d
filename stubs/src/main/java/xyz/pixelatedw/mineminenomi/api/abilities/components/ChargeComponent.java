// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class ChargeComponent {
}
