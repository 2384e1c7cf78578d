// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.AbilitiesConfig.
package xyz.pixelatedw.mineminenomi.config;

import java.util.Collections;

import xyz.pixelatedw.mineminenomi.config.options.StringListOption;

public class AbilitiesConfig {
    public static final StringListOption BANNED_ABILITIES = new StringListOption(Collections.<String>emptyList(), "Banned Abilities", "Abilities no entity can use");
}
