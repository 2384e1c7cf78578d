// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.ProtectedAreasData.
package xyz.pixelatedw.mineminenomi.data.world;

public class ProtectedAreasData {
}
