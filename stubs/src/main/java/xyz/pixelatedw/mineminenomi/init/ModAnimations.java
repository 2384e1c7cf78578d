// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModAnimations.
package xyz.pixelatedw.mineminenomi.init;

public class ModAnimations {
}
