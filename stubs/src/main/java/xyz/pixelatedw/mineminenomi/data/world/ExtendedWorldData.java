// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData.
package xyz.pixelatedw.mineminenomi.data.world;

public class ExtendedWorldData {
}
