// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.math.VectorHelper.
package xyz.pixelatedw.mineminenomi.api.math;

public class VectorHelper {
}
