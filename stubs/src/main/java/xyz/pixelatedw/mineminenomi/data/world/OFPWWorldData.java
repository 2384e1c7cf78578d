// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData.
package xyz.pixelatedw.mineminenomi.data.world;

public class OFPWWorldData {
}
