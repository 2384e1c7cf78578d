// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility.
package xyz.pixelatedw.mineminenomi.abilities.kage;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Tsuno Tokage ability, plain: used, it starts its cooldown. */
public class TsunoTokageAbility extends Ability {
    public static final AbilityCore<TsunoTokageAbility> INSTANCE = new AbilityCore.Builder<>("Tsuno Tokage", AbilityCategory.DEVIL_FRUITS, TsunoTokageAbility::new).build();

    private static final float COOLDOWN = 100;

    public TsunoTokageAbility(AbilityCore<TsunoTokageAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
