// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.HandcuffsItem.
package xyz.pixelatedw.mineminenomi.items;

import java.util.function.Supplier;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;

public class HandcuffsItem extends Item {
    private final Supplier<? extends Effect> effect;

    public HandcuffsItem(Supplier<? extends Effect> effect) {
        super(new Item.Properties().func_200917_a(1));
        this.effect = effect;
    }

    /** The effect put on whoever is cuffed with these handcuffs. */
    public Supplier<? extends Effect> getEffect() {
        return this.effect;
    }

    /** A mob right-clicked with the handcuffs is cuffed and the pair used up (players are cuffed by the mod's handler). */
    @Override
    public ActionResultType func_111207_a(ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {
        if (target instanceof PlayerEntity || player.field_70170_p.field_72995_K) return ActionResultType.PASS;
        target.func_195064_c(new EffectInstance(this.effect.get(), 2400, 0));
        stack.func_190918_g(1);
        return ActionResultType.SUCCESS;
    }
}
