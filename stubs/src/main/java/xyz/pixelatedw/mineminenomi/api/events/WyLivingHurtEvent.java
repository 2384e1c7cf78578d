// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.events.WyLivingHurtEvent.
package xyz.pixelatedw.mineminenomi.api.events;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.Cancelable;

/** Posted by the base mod when a living entity is hurt; the amount may be changed. */
@Cancelable
public class WyLivingHurtEvent extends LivingEvent {
    private final DamageSource source;
    private float amount;

    public WyLivingHurtEvent(LivingEntity entity, DamageSource source, float amount) {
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
