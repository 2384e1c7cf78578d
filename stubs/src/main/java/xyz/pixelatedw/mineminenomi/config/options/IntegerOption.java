// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.options.IntegerOption.
package xyz.pixelatedw.mineminenomi.config.options;

public class IntegerOption extends MinMaxOption<Integer> {
    public IntegerOption(int defaultValue, int min, int max, String title, String description) {
        super(defaultValue, min, max, title, description);
    }
}
