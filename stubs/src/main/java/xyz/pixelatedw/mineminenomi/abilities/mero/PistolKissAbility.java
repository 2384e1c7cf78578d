// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.mero.PistolKissAbility.
package xyz.pixelatedw.mineminenomi.abilities.mero;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Pistol Kiss ability, plain: used, it starts its cooldown. */
public class PistolKissAbility extends Ability {
    public static final AbilityCore<PistolKissAbility> INSTANCE = new AbilityCore.Builder<>("Pistol Kiss", AbilityCategory.DEVIL_FRUITS, PistolKissAbility::new).build();

    private static final float COOLDOWN = 100;

    public PistolKissAbility(AbilityCore<PistolKissAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
