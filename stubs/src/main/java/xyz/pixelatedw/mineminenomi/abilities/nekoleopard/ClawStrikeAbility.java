// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Claw Strike ability, plain: used, it starts its cooldown. */
public class ClawStrikeAbility extends Ability {
    public static final AbilityCore<ClawStrikeAbility> INSTANCE = new AbilityCore.Builder<>("Claw Strike", AbilityCategory.DEVIL_FRUITS, ClawStrikeAbility::new).build();

    private static final float COOLDOWN = 100;

    public ClawStrikeAbility(AbilityCore<ClawStrikeAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
