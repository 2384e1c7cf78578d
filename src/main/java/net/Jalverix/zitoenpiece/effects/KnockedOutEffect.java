package net.Jalverix.zitoenpiece.effects;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectType;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;

/**
 * Knocked out by Conqueror's Haki: the entity cannot walk, sprint or jump until the effect ends.
 * It runs on both sides, so the client of a knocked out player stops moving too.
 */
public class KnockedOutEffect extends Effect {

    public KnockedOutEffect() {
        super(EffectType.HARMFUL, 0x3A0A4A);
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
        Vector3d motion = entity.func_213322_ci();
        // Horizontal motion is zeroed and upward motion cut to 0, so the entity only falls.
        if (motion.field_72450_a != 0.0D || motion.field_72449_c != 0.0D || motion.field_72448_b > 0.0D) {
            AbilityHelper.setDeltaMovement(entity, 0.0D, Math.min(motion.field_72448_b, 0.0D), 0.0D);
        }

        entity.func_70031_b(false);
        entity.func_70637_d(false);
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true;
    }
}
