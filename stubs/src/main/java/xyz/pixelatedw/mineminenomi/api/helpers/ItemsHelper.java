// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.ItemsHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class ItemsHelper {
}
