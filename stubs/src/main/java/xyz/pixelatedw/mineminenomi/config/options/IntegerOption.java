// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.options.IntegerOption.
package xyz.pixelatedw.mineminenomi.config.options;

public class IntegerOption {
}
