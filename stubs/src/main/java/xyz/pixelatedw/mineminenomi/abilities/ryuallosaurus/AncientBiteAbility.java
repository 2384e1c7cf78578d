// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientBiteAbility.
package xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Ancient Bite ability, plain: used, it starts its cooldown. */
public class AncientBiteAbility extends Ability {
    public static final AbilityCore<AncientBiteAbility> INSTANCE = new AbilityCore.Builder<>("Ancient Bite", AbilityCategory.DEVIL_FRUITS, AncientBiteAbility::new).build();

    private static final float COOLDOWN = 100;

    public AncientBiteAbility(AbilityCore<AncientBiteAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
