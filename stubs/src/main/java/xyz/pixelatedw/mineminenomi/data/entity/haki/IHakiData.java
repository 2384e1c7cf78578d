// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public class IHakiData {
}
