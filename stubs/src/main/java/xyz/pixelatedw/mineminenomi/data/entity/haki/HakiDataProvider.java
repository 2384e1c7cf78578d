// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataProvider.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public class HakiDataProvider {
}
