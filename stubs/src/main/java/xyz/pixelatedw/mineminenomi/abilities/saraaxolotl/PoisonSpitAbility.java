// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.saraaxolotl.PoisonSpitAbility.
package xyz.pixelatedw.mineminenomi.abilities.saraaxolotl;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Poison Spit ability, plain: used, it starts its cooldown. */
public class PoisonSpitAbility extends Ability {
    public static final AbilityCore<PoisonSpitAbility> INSTANCE = new AbilityCore.Builder<>("Poison Spit", AbilityCategory.DEVIL_FRUITS, PoisonSpitAbility::new).build();

    private static final float COOLDOWN = 100;

    public PoisonSpitAbility(AbilityCore<PoisonSpitAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
