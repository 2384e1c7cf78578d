// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.WyLivingAttackEvent.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted by the base mod when a living entity is attacked, before armour; the amount may be changed. */
@Cancelable
public class WyLivingAttackEvent extends LivingEvent {
    private final DamageSource source;
    private float amount;

    public WyLivingAttackEvent(LivingEntity entity, DamageSource source, float amount) {
        super(entity);
        this.source = source;
        this.amount = amount;
    }

    public DamageSource getSource() {
        return this.source;
    }

    public float getAmount() {
        return this.amount;
    }

    public void setAmount(float amount) {
        this.amount = amount;
    }
}
