// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.LiquidBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/** Allows replacing liquids. */
public class LiquidBlockProtectionRule extends BlockProtectionRule {
    public static final LiquidBlockProtectionRule INSTANCE = new LiquidBlockProtectionRule();

    public LiquidBlockProtectionRule() {
        super(state -> !state.func_204520_s().func_206888_e());
    }
}
