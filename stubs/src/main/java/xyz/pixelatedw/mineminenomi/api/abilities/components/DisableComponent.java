// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.DisableComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class DisableComponent {
}
