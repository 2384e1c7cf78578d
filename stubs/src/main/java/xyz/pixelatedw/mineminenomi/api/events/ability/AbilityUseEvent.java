// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import javax.annotation.Nullable;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** An entity uses an ability: Pre before its use events (cancelling it stops the use), Post after. */
public class AbilityUseEvent extends LivingEvent {
    private final IAbility ability;

    public AbilityUseEvent(LivingEntity entity, IAbility ability) {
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

    @Cancelable
    public static class Pre extends AbilityUseEvent {
        public Pre(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }

    public static class Post extends AbilityUseEvent {
        public Post(LivingEntity entity, IAbility ability) {
            super(entity, ability);
        }
    }
}
