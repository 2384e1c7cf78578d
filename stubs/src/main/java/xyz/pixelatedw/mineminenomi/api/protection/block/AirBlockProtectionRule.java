// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.AirBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

public class AirBlockProtectionRule {
}
