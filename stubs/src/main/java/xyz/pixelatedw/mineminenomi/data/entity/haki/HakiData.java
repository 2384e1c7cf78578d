// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiData.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public class HakiData {
}
