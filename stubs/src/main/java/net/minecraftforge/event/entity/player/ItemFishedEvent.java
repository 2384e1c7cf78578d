// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.player.ItemFishedEvent.
package net.minecraftforge.event.entity.player;

import java.util.List;

import javax.annotation.Nonnegative;

import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class ItemFishedEvent extends PlayerEvent {
    private final List<ItemStack> stacks;
    private final Entity hook;
    private int rodDamage;

    public ItemFishedEvent(PlayerEntity angler, List<ItemStack> stacks, int rodDamage, Entity hook) {
        super(angler);
        this.stacks = stacks;
        this.rodDamage = rodDamage;
        this.hook = hook;
    }

    @Nonnegative
    public int getRodDamage() {
        return rodDamage;
    }

    /**
     * Stores any value, negative ones included, while Forge's damageRodBy rejects a negative
     * amount with an IllegalArgumentException.
     */
    public void damageRodBy(@Nonnegative int rodDamage) {
        this.rodDamage = rodDamage;
    }

    public List<ItemStack> getDrops() {
        return stacks;
    }

    public Entity getHookEntity() {
        return hook;
    }
}
