// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.GrabEntityComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class GrabEntityComponent {
}
