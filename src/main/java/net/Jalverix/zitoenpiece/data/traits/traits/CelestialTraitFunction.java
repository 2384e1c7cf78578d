/*
 * A loot function that passes a rolled stack through only for a player whose trait is
 * CELESTIAL_DRAGON, and returns ItemStack.field_190927_a for anyone else. CelestialDragonBlood
 * attaches it to every pool it adds, through builder().
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootFunctionType;
import net.minecraft.loot.LootParameters;
import net.minecraft.loot.functions.ILootFunction;

public class CelestialTraitFunction implements ILootFunction {

    public static ILootFunction.IBuilder builder() {
        // The constructor reference acts as the builder, so each pool gets its own instance; the
        // instance holds no state.
        return CelestialTraitFunction::new;
    }

    // Keeps the stack only for a player holding the Celestial Dragon trait
    @Override
    public ItemStack apply(ItemStack stack, LootContext context) {
        // Checks run in order: config, then looter, then trait. Failing any one of them yields
        // ItemStack.field_190927_a, and a looter that is null or not a player fails the instanceof
        // test, so no item is kept.
        if (!JalverixPieceConfig.isTraitEnabled(Trait.CELESTIAL_DRAGON)) return ItemStack.field_190927_a;
        Entity entity = context.func_216031_c(LootParameters.field_216281_a);
        if (!(entity instanceof PlayerEntity)) return ItemStack.field_190927_a;
        PlayerEntity player = (PlayerEntity) entity;
        ITraitData data = TraitCapability.get(player);
        if (data != null && data.getTrait() == Trait.CELESTIAL_DRAGON) {
            return stack;
        }
        return ItemStack.field_190927_a;
    }

    @Override
    public LootFunctionType func_230425_b_() {
        return null;
    }
}
