// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.animations.Animation.
package xyz.pixelatedw.mineminenomi.api.animations;

public class Animation<T, U> {
}
