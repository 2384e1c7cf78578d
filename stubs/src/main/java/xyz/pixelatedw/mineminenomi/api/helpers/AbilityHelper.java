// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class AbilityHelper {
}
