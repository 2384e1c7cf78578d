// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.config.CommonConfig.
package xyz.pixelatedw.mineminenomi.config;

public class CommonConfig {
}
