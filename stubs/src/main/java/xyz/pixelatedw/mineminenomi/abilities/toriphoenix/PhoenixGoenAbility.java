// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixGoenAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's Phoenix Goen ability, plain: charge. */
public class PhoenixGoenAbility extends Ability {
    public static final AbilityCore<PhoenixGoenAbility> INSTANCE = new AbilityCore.Builder<>("Phoenix Goen", AbilityCategory.DEVIL_FRUITS, PhoenixGoenAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private final ChargeComponent chargeComponent;

    public PhoenixGoenAbility(AbilityCore<PhoenixGoenAbility> core) {
        super(core);
        this.chargeComponent = new ChargeComponent(this).addEndEvent(this::onChargeEnd);
        this.addComponents(this.chargeComponent);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.chargeComponent.startCharging(entity, CHARGE_TIME);
    }

    private void onChargeEnd(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
