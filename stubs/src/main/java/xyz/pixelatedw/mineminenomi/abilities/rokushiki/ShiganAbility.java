// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Shigan ability, plain: used, it starts its cooldown. */
public class ShiganAbility extends Ability {
    public static final AbilityCore<ShiganAbility> INSTANCE = new AbilityCore.Builder<>("Shigan", AbilityCategory.RACIAL, ShiganAbility::new).build();

    private static final float COOLDOWN = 100;

    public ShiganAbility(AbilityCore<ShiganAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
