// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.RaigoAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;

/** The base mod's Raigo ability, plain: charged, it blasts where its user aims, then runs on for a while. */
public class RaigoAbility extends Ability {
    public static final AbilityCore<RaigoAbility> INSTANCE = new AbilityCore.Builder<>("Raigo", AbilityCategory.DEVIL_FRUITS, RaigoAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private static final float RANGE = 40;
    private static final float SIZE = 10;
    private static final float DAMAGE = 40;
    private final ChargeComponent chargeComponent;
    private final ContinuousComponent continuousComponent;

    public RaigoAbility(AbilityCore<RaigoAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.continuousComponent = new ContinuousComponent(this).addEndEvent(this::onContinuityEnd);
        this.addComponents(this.chargeComponent, this.continuousComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        if (!this.continuousComponent.isContinuous()) {
            this.chargeComponent.startCharging(entity, CHARGE_TIME);
        }
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        ExplosionAbility.blastAimedBy(entity, RANGE, SIZE, DAMAGE);
        this.continuousComponent.startContinuity(entity, DURATION);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
