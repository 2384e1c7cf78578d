// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.StackComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class StackComponent {
}
