// Stand-in for another mod: net.mrmagicalcart.cartaddon.abilities.inucerberus.HellHeadMotor2Ability.
package net.mrmagicalcart.cartaddon.abilities.inucerberus;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** CartAddon's Hell Head Motor ability, plain: continuous, then its cooldown. */
public class HellHeadMotor2Ability extends Ability {
    public static final AbilityCore<HellHeadMotor2Ability> INSTANCE = new AbilityCore.Builder<>("Hell Head Motor", AbilityCategory.DEVIL_FRUITS, HellHeadMotor2Ability::new).build();

    private static final float DURATION = 100;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public HellHeadMotor2Ability(AbilityCore<HellHeadMotor2Ability> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
