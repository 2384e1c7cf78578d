// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class AnimationComponent {
}
