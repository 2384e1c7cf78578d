// Stand-in for the base mod: a config option holding a list of strings.
package xyz.pixelatedw.mineminenomi.config.options;

import java.util.List;

public class StringListOption extends ConfigOption<List<? extends String>> {
    public StringListOption(List<? extends String> defaultValue, String title, String description) {
        super(defaultValue, title, description);
    }
}
