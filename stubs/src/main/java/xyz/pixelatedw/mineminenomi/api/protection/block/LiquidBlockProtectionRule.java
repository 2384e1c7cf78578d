// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.LiquidBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

public class LiquidBlockProtectionRule {
}
