// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModSounds.
package xyz.pixelatedw.mineminenomi.init;

public class ModSounds {
}
