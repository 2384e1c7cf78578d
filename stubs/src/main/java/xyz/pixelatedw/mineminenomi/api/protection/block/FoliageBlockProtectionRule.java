// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.FoliageBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

public class FoliageBlockProtectionRule {
}
