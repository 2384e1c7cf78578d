// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.ModRegistries.
package xyz.pixelatedw.mineminenomi.api;

public class ModRegistries {
}
