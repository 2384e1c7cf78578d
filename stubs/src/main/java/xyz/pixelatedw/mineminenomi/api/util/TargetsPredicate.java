// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.TargetsPredicate.
package xyz.pixelatedw.mineminenomi.api.util;

public class TargetsPredicate {
}
