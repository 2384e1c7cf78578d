// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.GeneralConfig.
package xyz.pixelatedw.mineminenomi.config;

public class GeneralConfig {
}
