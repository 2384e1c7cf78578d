// Stand-in for another mod (the one the mod calls Yokai): its Abyssal Gate ability.
package net.MagicalBlitz.revamp.abilities.abyss;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Yokai's Abyssal Gate ability, plain: used, it starts its cooldown. */
public class AbyssalGateAbility extends Ability {
    public static final AbilityCore<AbyssalGateAbility> INSTANCE = new AbilityCore.Builder<>("Abyssal Gate", AbilityCategory.DEVIL_FRUITS, AbyssalGateAbility::new).build();

    private static final float COOLDOWN = 200;

    public AbyssalGateAbility(AbilityCore<AbyssalGateAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
