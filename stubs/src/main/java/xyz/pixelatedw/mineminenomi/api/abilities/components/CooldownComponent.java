// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class CooldownComponent {
}
