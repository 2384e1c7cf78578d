// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection;

public class BlockProtectionRule {
}
