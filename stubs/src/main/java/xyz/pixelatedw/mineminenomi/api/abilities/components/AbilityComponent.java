// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class AbilityComponent<T> {
}
