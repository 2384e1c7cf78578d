// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.SkinOverlayComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class SkinOverlayComponent {
}
