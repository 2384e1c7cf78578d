/*
 * Pins an affected entity in place on the server by pairing this hidden effect with a
 * movement-blocking effect from another mod. Applying it dismounts the entity and grants a long
 * block; each tick keeps the block topped up and strips horizontal motion, sprinting and jumping;
 * removing it clears the block.
 */
package net.Jalverix.zitoenpiece.effects;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierManager;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.EffectType;
import net.minecraft.util.math.vector.Vector3d;

import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModEffects;

public class AmputatedEffect extends Effect {

    public static final int DEFAULT_DURATION = 200;

    /**
     * Top-ups run every 10 ticks but last 40, so the block always outlives the gap to the next
     * top-up while this effect remains.
     */
    private static final int TOPUP_INTERVAL = 10;
    private static final int TOPUP_DURATION = 40;

    public AmputatedEffect() {
        super(EffectType.HARMFUL, 0x2FB8CC);
    }

    @Override
    public void func_111185_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        super.func_111185_a(entity, manager, amplifier);
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        applyMovementBlock(entity, DEFAULT_DURATION);
        entity.func_184210_p();
    }

    @Override
    public void func_76394_a(LivingEntity entity, int amplifier) {
        if (entity.field_70170_p.field_72995_K) {
            return;
        }

        if (entity.field_70173_aa % TOPUP_INTERVAL == 0) {
            applyMovementBlock(entity, TOPUP_DURATION);
        }

        Vector3d motion = entity.func_213322_ci();
        // Only horizontal motion triggers the reset, and vertical speed is capped at zero so the
        // entity can fall but not rise. For example, (0.3, 0.42, -0.1) becomes (0, 0, 0) and (0.2,
        // -0.5, 0) becomes (0, -0.5, 0).
        if (motion.field_72450_a != 0.0D || motion.field_72449_c != 0.0D) {
            AbilityHelper.setDeltaMovement(entity, 0.0D, Math.min(motion.field_72448_b, 0.0D), 0.0D);
        }

        entity.func_70031_b(false);
        entity.func_70637_d(false);
    }

    @Override
    public void func_111187_a(LivingEntity entity, AttributeModifierManager manager, int amplifier) {
        super.func_111187_a(entity, manager, amplifier);
        if (!entity.field_70170_p.field_72995_K) {
            // Clears the block even if the 200-tick grant from application is still running, so no
            // lock outlasts this effect.
            entity.func_195063_d(ModEffects.MOVEMENT_BLOCKED.get());
        }
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        // Returning true on every tick lets the modulo top-up and the motion clamp run
        // continuously.
        return true;
    }

    @Override
    public boolean shouldRender(EffectInstance effect) {
        return false;
    }

    @Override
    public boolean shouldRenderInvText(EffectInstance effect) {
        return false;
    }

    @Override
    public boolean shouldRenderHUD(EffectInstance effect) {
        return false;
    }

    private void applyMovementBlock(LivingEntity entity, int duration) {
        entity.func_195064_c(new EffectInstance(ModEffects.MOVEMENT_BLOCKED.get(), duration, 0, false, false));
    }
}
