// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.kage.BlackBoxAbility.
package xyz.pixelatedw.mineminenomi.abilities.kage;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Black Box ability, plain: used, it starts its cooldown. */
public class BlackBoxAbility extends Ability {
    public static final AbilityCore<BlackBoxAbility> INSTANCE = new AbilityCore.Builder<>("Black Box", AbilityCategory.DEVIL_FRUITS, BlackBoxAbility::new).build();

    private static final float COOLDOWN = 100;

    public BlackBoxAbility(AbilityCore<BlackBoxAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
