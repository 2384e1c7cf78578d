// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ChangeStatsComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class ChangeStatsComponent {
}
