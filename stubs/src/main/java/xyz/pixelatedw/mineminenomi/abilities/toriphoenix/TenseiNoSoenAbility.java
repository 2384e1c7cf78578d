// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.toriphoenix.TenseiNoSoenAbility.
package xyz.pixelatedw.mineminenomi.abilities.toriphoenix;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's Tensei no Soen ability, plain: charge. */
public class TenseiNoSoenAbility extends Ability {
    public static final AbilityCore<TenseiNoSoenAbility> INSTANCE = new AbilityCore.Builder<>("Tensei no Soen", AbilityCategory.DEVIL_FRUITS, TenseiNoSoenAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private final ChargeComponent chargeComponent;

    public TenseiNoSoenAbility(AbilityCore<TenseiNoSoenAbility> core) {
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
