// Stand-in for Forge 1.16.5: net.minecraftforge.event.brewing.PotionBrewEvent.
package net.minecraftforge.event.brewing;

import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraftforge.eventbus.api.Event;

/** A brewing stand brews: the stacks in its slots (the three bottles first, then the ingredient). */
public class PotionBrewEvent extends Event {
    private final NonNullList<ItemStack> stacks;

    protected PotionBrewEvent(NonNullList<ItemStack> stacks) {
        this.stacks = stacks;
    }

    public ItemStack getItem(int index) {
        return index < 0 || index >= this.stacks.size() ? ItemStack.field_190927_a : this.stacks.get(index);
    }

    public int getLength() {
        return this.stacks.size();
    }

    /** Fired after the bottles have been brewed. */
    public static class Post extends PotionBrewEvent {
        public Post(NonNullList<ItemStack> stacks) {
            super(stacks);
        }
    }
}
