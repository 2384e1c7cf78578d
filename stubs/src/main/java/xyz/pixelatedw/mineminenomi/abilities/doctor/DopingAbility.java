// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility.
package xyz.pixelatedw.mineminenomi.abilities.doctor;

import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Doping ability, plain: used, it starts its cooldown. */
public class DopingAbility extends Ability {
    public static final AbilityCore<DopingAbility> INSTANCE = new AbilityCore.Builder<>("Doping", AbilityCategory.RACIAL, DopingAbility::new).build();

    private static final float COOLDOWN = 100;

    public DopingAbility(AbilityCore<DopingAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    public static boolean canUnlock(LivingEntity entity) {
        return true;
    }

    /** Gives the entity the doping's effect. */
    public static boolean applyEffect(LivingEntity entity, EffectInstance effect) {
        return entity.func_195064_c(effect);
    }
}
