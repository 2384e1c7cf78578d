// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.WeightedList.
package xyz.pixelatedw.mineminenomi.api.util;

public class WeightedList<T> {
}
