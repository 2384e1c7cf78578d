// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.DevilFruitHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class DevilFruitHelper {
}
