// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class DamageTakenComponent {
}
