// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.risuratatoskr.NiflheimAbility.
package net.mrmagicalcart.cartaddon.abilities.risuratatoskr;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** CartAddon's Niflheim ability, plain: used, it starts its cooldown. */
public class NiflheimAbility extends Ability {
    public static final AbilityCore<NiflheimAbility> INSTANCE = new AbilityCore.Builder<>("Niflheim", AbilityCategory.DEVIL_FRUITS, NiflheimAbility::new).build();

    private static final float COOLDOWN = 100;

    public NiflheimAbility(AbilityCore<NiflheimAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
