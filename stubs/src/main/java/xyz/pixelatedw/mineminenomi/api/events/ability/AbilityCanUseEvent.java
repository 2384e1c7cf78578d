// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.AbilityCanUseEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Posted when an entity tries to use an ability; cancelling it forbids the use. */
@Cancelable
public class AbilityCanUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityCanUseEvent(LivingEntity entity, IAbility ability) {
        super(entity);
        this.ability = ability;
    }

    public IAbility getAbility() {
        return this.ability;
    }

    /** The user when it is a player, otherwise null. */
    @Nullable
    public PlayerEntity getPlayer() {
        return this.getEntityLiving() instanceof PlayerEntity ? (PlayerEntity) this.getEntityLiving() : null;
    }
}
