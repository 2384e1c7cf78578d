// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.AbilitiesConfig.
package xyz.pixelatedw.mineminenomi.config;

public class AbilitiesConfig {
}
