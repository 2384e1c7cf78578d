// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.HealComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class HealComponent {
}
