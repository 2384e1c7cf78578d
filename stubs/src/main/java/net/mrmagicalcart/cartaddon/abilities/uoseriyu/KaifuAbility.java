// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.uoseriyu.KaifuAbility.
package net.mrmagicalcart.cartaddon.abilities.uoseriyu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** CartAddon's Kaifu ability, plain: used, it starts its cooldown. */
public class KaifuAbility extends Ability {
    public static final AbilityCore<KaifuAbility> INSTANCE = new AbilityCore.Builder<>("Kaifu", AbilityCategory.DEVIL_FRUITS, KaifuAbility::new).build();

    private static final float COOLDOWN = 100;

    public KaifuAbility(AbilityCore<KaifuAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
