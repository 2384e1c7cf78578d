// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.onefruit.DroppedDevilFruitEvent.
package xyz.pixelatedw.mineminenomi.api.events.onefruit;

import net.minecraft.entity.LivingEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** A devil fruit is dropped by an entity; cancelling it keeps the drop from happening. */
@Cancelable
public class DroppedDevilFruitEvent extends LivingEvent {
    private final ItemStack fruit;

    public DroppedDevilFruitEvent(LivingEntity entity, ItemStack fruit) {
        super(entity);
        this.fruit = fruit;
    }

    public ItemStack getFruit() {
        return this.fruit;
    }
}
