// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.AirBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/** Allows replacing air. */
public class AirBlockProtectionRule extends BlockProtectionRule {
    public static final AirBlockProtectionRule INSTANCE = new AirBlockProtectionRule();

    public AirBlockProtectionRule() {
        super(state -> state.func_196958_f());
    }
}
