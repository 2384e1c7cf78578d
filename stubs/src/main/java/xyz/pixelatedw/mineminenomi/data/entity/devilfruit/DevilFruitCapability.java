// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability.
package xyz.pixelatedw.mineminenomi.data.entity.devilfruit;

public class DevilFruitCapability {
}
