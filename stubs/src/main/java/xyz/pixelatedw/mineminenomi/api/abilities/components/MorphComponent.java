// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.MorphComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class MorphComponent {
}
