// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.risuratatoskr.ShatterAbility.
package net.mrmagicalcart.cartaddon.abilities.risuratatoskr;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** CartAddon's Shatter ability, plain: used, it starts its cooldown. */
public class ShatterAbility extends Ability {
    public static final AbilityCore<ShatterAbility> INSTANCE = new AbilityCore.Builder<>("Shatter", AbilityCategory.DEVIL_FRUITS, ShatterAbility::new).build();

    private static final float COOLDOWN = 100;

    public ShatterAbility(AbilityCore<ShatterAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
