// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.HandcuffsItem.
package xyz.pixelatedw.mineminenomi.items;

import java.util.function.Supplier;

import net.minecraft.item.Item;
import net.minecraft.potion.Effect;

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
}
