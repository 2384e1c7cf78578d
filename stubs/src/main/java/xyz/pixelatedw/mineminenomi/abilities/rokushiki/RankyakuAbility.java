// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Rankyaku ability, plain: used, it starts its cooldown. */
public class RankyakuAbility extends Ability {
    public static final AbilityCore<RankyakuAbility> INSTANCE = new AbilityCore.Builder<>("Rankyaku", AbilityCategory.RACIAL, RankyakuAbility::new).build();

    private static final float COOLDOWN = 100;

    public RankyakuAbility(AbilityCore<RankyakuAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
