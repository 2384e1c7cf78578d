// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.AttributeHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

public class AttributeHelper {
}
