// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.SoulboundItemHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class SoulboundItemHelper {
}
