// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.ability.HakiKnockoutEvent.
package xyz.pixelatedw.mineminenomi.api.events.ability;

import net.minecraft.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/**
 * Conqueror's haki knocks out (or keeps knocked out) a target: Pre before (cancelling it spares the target), Post
 * after. The event's entity is the target.
 */
public class HakiKnockoutEvent extends LivingEvent {
    private final LivingEntity source;
    private final boolean extending;
    private int timer;

    public HakiKnockoutEvent(LivingEntity target, LivingEntity source, boolean extending, int timer) {
        super(target);
        this.source = source;
        this.extending = extending;
        this.timer = timer;
    }

    public LivingEntity getTarget() {
        return this.getEntityLiving();
    }

    /** The entity whose haki knocks the target out. */
    public LivingEntity getSource() {
        return this.source;
    }

    /** Whether an existing knockout is being made longer. */
    public boolean isExtending() {
        return this.extending;
    }

    public int getTimer() {
        return this.timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    @Cancelable
    public static class Pre extends HakiKnockoutEvent {
        public Pre(LivingEntity target, LivingEntity source, boolean extending, int timer) {
            super(target, source, extending, timer);
        }
    }

    public static class Post extends HakiKnockoutEvent {
        public Post(LivingEntity target, LivingEntity source, boolean extending, int timer) {
            super(target, source, extending, timer);
        }
    }
}
