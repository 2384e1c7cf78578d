// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.RequireAbilityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class RequireAbilityComponent {
}
