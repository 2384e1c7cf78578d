// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.BlocksHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class BlocksHelper {
}
