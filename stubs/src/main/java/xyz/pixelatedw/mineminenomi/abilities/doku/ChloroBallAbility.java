// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.ChloroBallAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Chloro Ball ability, plain: used, it starts its cooldown. */
public class ChloroBallAbility extends Ability {
    public static final AbilityCore<ChloroBallAbility> INSTANCE = new AbilityCore.Builder<>("Chloro Ball", AbilityCategory.DEVIL_FRUITS, ChloroBallAbility::new).build();

    private static final float COOLDOWN = 100;

    public ChloroBallAbility(AbilityCore<ChloroBallAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Using this stub only starts a 100-tick cooldown; the base mod's Chloro Ball fires a poison
     * projectile, which nothing here does.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
