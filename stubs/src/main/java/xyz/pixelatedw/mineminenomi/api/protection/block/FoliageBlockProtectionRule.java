// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.protection.block.FoliageBlockProtectionRule.
package xyz.pixelatedw.mineminenomi.api.protection.block;

import xyz.pixelatedw.mineminenomi.api.protection.BlockProtectionRule;

/** Allows replacing leaves and plants. */
public class FoliageBlockProtectionRule extends BlockProtectionRule {
    public static final FoliageBlockProtectionRule INSTANCE = new FoliageBlockProtectionRule();

    public FoliageBlockProtectionRule() {
        super(state -> state.func_185904_a() == net.minecraft.block.material.Material.field_151583_m || state.func_185904_a() == net.minecraft.block.material.Material.field_151585_k);
    }
}
