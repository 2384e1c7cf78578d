// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.inucerberus.GatesOfHellAbility.
package net.mrmagicalcart.cartaddon.abilities.inucerberus;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** CartAddon's Gates of Hell ability, plain: used, it starts its cooldown. */
public class GatesOfHellAbility extends Ability {
    public static final AbilityCore<GatesOfHellAbility> INSTANCE = new AbilityCore.Builder<>("Gates of Hell", AbilityCategory.DEVIL_FRUITS, GatesOfHellAbility::new).build();

    private static final float COOLDOWN = 100;

    public GatesOfHellAbility(AbilityCore<GatesOfHellAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
