// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.nikyu.UrsusShockAbility.
package xyz.pixelatedw.mineminenomi.abilities.nikyu;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's Ursus Shock ability, plain: charged, it blasts where its user aims. */
public class UrsusShockAbility extends Ability {
    public static final AbilityCore<UrsusShockAbility> INSTANCE = new AbilityCore.Builder<>("Ursus Shock", AbilityCategory.DEVIL_FRUITS, UrsusShockAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private static final float RANGE = 40;
    private static final float SIZE = 6;
    private static final float DAMAGE = 25;
    private final ChargeComponent chargeComponent;

    public UrsusShockAbility(AbilityCore<UrsusShockAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        ExplosionAbility.blastAimedBy(entity, RANGE, SIZE, DAMAGE);
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
