// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.zou.TrunkShotAbility.
package xyz.pixelatedw.mineminenomi.abilities.zou;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Trunk Shot ability, plain: used, it starts its cooldown. */
public class TrunkShotAbility extends Ability {
    public static final AbilityCore<TrunkShotAbility> INSTANCE = new AbilityCore.Builder<>("Trunk Shot", AbilityCategory.DEVIL_FRUITS, TrunkShotAbility::new).build();

    private static final float COOLDOWN = 100;

    public TrunkShotAbility(AbilityCore<TrunkShotAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Only the cooldown starts here; the base mod's Trunk Shot also has an effect in play when
        // it is used.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
