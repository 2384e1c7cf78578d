// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataBase.
package xyz.pixelatedw.mineminenomi.data.entity.haki;

public class HakiDataBase {
}
