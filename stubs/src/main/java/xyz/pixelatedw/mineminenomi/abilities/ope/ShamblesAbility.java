// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ope.ShamblesAbility.
package xyz.pixelatedw.mineminenomi.abilities.ope;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Shambles ability, plain: used, it starts its cooldown. */
public class ShamblesAbility extends Ability {
    public static final AbilityCore<ShamblesAbility> INSTANCE = new AbilityCore.Builder<>("Shambles", AbilityCategory.DEVIL_FRUITS, ShamblesAbility::new).build();

    private static final float COOLDOWN = 100;

    public ShamblesAbility(AbilityCore<ShamblesAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
