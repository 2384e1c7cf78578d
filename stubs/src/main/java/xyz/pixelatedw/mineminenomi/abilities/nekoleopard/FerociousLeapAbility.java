// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nekoleopard.FerociousLeapAbility.
package xyz.pixelatedw.mineminenomi.abilities.nekoleopard;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Ferocious Leap ability, plain: used, it starts its cooldown. */
public class FerociousLeapAbility extends Ability {
    public static final AbilityCore<FerociousLeapAbility> INSTANCE = new AbilityCore.Builder<>("Ferocious Leap", AbilityCategory.DEVIL_FRUITS, FerociousLeapAbility::new).build();

    private static final float COOLDOWN = 100;

    public FerociousLeapAbility(AbilityCore<FerociousLeapAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
