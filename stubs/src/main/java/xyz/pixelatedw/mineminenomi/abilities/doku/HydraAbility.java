// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.HydraAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Hydra ability, plain: used, it starts its cooldown. */
public class HydraAbility extends Ability {
    public static final AbilityCore<HydraAbility> INSTANCE = new AbilityCore.Builder<>("Hydra", AbilityCategory.DEVIL_FRUITS, HydraAbility::new).build();

    private static final float COOLDOWN = 100;

    public HydraAbility(AbilityCore<HydraAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Using this stub only starts a 100-tick cooldown; the base mod's Hydra launches a poison
     * dragon projectile, which nothing here does.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
