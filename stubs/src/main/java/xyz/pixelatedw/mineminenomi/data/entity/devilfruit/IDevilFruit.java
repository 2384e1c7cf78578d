// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

public class IDevilFruit {
}
