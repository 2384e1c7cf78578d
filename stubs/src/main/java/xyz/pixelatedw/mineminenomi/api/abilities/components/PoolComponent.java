// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.PoolComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class PoolComponent {
}
