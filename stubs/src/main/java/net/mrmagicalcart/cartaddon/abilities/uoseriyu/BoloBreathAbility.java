// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.BoloBreathAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** CartAddon's Bolo Breath ability, plain: used, it starts its cooldown. */
public class BoloBreathAbility extends Ability {
    public static final AbilityCore<BoloBreathAbility> INSTANCE = new AbilityCore.Builder<>("Bolo Breath", AbilityCategory.DEVIL_FRUITS, BoloBreathAbility::new).build();

    private static final float COOLDOWN = 100;

    public BoloBreathAbility(AbilityCore<BoloBreathAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
