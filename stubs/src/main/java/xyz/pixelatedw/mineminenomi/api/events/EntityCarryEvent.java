// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.EntityCarryEvent.
package xyz.pixelatedw.mineminenomi.api.events;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** A player picks up (or puts down) another entity. Cancelling it stops the carry. */
@Cancelable
public class EntityCarryEvent extends PlayerEvent {
    @Nullable
    private final LivingEntity carryTarget;
    private final boolean carrying;

    public EntityCarryEvent(PlayerEntity player, @Nullable LivingEntity carryTarget, boolean carrying) {
        super(player);
        this.carryTarget = carryTarget;
        this.carrying = carrying;
    }

    @Nullable
    public LivingEntity getCarryTarget() {
        return this.carryTarget;
    }

    /** Whether this picks the target up (false: the player puts down the one carried). */
    public boolean isCarrying() {
        return this.carrying;
    }
}
