// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class HakiHelper {
}
