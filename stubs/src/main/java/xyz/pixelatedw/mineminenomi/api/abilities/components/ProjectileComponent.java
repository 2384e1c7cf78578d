// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.ProjectileComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class ProjectileComponent {
}
