// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/** The base mod's El Thor ability, plain: charged, it strikes where its user aims with a blast. */
public class ElThorAbility extends Ability {
    public static final AbilityCore<ElThorAbility> INSTANCE = new AbilityCore.Builder<>("El Thor", AbilityCategory.DEVIL_FRUITS, ElThorAbility::new).build();

    private static final float CHARGE_TIME = 40;
    private static final float COOLDOWN = 100;
    private static final float RANGE = 40;
    private static final float SIZE = 5;
    private static final float DAMAGE = 30;
    private final ChargeComponent chargeComponent;

    public ElThorAbility(AbilityCore<ElThorAbility> core) {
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
