// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class AltModeComponent<T> {
}
