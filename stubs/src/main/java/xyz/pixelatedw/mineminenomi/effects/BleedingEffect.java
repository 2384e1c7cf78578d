// Stand-in for the base mod: its bleeding effect, which hurts the one who bleeds as it lasts.
package xyz.pixelatedw.mineminenomi.effects;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectType;
import net.minecraft.util.DamageSource;

/** Bleeding: one point of damage every 40 ticks, twice as often for each level of amplifier. */
public class BleedingEffect extends ModEffect {
    private static final DamageSource BLEEDING = new DamageSource("bleeding").func_76348_h();

    public BleedingEffect() {
        super(EffectType.HARMFUL, 0x8A0303);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        int interval = 40 >> amplifier;
        return interval <= 0 || duration % interval == 0;
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
        entity.func_70097_a(BLEEDING, 1.0F);
    }
}
