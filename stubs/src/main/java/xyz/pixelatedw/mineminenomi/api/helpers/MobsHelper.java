// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class MobsHelper {
}
