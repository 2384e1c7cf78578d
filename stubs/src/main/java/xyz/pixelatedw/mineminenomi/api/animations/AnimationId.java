// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.animations.AnimationId.
package xyz.pixelatedw.mineminenomi.api.animations;

public class AnimationId<T> {
}
