// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class DealDamageComponent {
}
