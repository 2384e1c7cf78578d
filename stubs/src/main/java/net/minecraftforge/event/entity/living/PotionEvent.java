// Stand-in for Forge 1.16.5: net.minecraftforge.event.entity.living.PotionEvent.
package net.minecraftforge.event.entity.living;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class PotionEvent extends LivingEvent {
    @Nullable
    protected final EffectInstance effect;

    public PotionEvent(LivingEntity living, EffectInstance effect) {
        super(living);
        this.effect = effect;
    }

    @Nullable
    public EffectInstance getPotionEffect() {
        return effect;
    }

    @Cancelable
    public static class PotionRemoveEvent extends PotionEvent {
        private final Effect potion;

        /**
         * This stub's constructor takes the effect instance from the caller. Forge's removal event
         * instead has one constructor that looks the instance up in the entity's active effects
         * from an Effect, and another that takes the instance and reads the Effect from it.
         */
        public PotionRemoveEvent(LivingEntity living, Effect potion, @Nullable EffectInstance effect) {
            super(living, effect);
            this.potion = potion;
        }

        public Effect getPotion() {
            return potion;
        }
    }

    @Event.HasResult
    public static class PotionApplicableEvent extends PotionEvent {
        public PotionApplicableEvent(LivingEntity living, EffectInstance effect) {
            super(living, effect);
        }
    }

    public static class PotionAddedEvent extends PotionEvent {
        private final EffectInstance oldEffect;
        private final Entity source;

        public PotionAddedEvent(LivingEntity living, EffectInstance oldEffect, EffectInstance newEffect, Entity source) {
            super(living, newEffect);
            this.oldEffect = oldEffect;
            this.source = source;
        }

        @Nullable
        public EffectInstance getOldPotionEffect() {
            return oldEffect;
        }

        @Nullable
        public Entity getPotionSource() {
            return source;
        }
    }

    public static class PotionExpiryEvent extends PotionEvent {
        public PotionExpiryEvent(LivingEntity living, EffectInstance effect) {
            super(living, effect);
        }
    }
}
