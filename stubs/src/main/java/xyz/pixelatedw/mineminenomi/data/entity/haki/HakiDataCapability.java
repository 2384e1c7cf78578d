// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public class HakiDataCapability {
}
