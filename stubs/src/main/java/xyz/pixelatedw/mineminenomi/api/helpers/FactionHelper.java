// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class FactionHelper {
    public static class MarineRank {
    }
}
