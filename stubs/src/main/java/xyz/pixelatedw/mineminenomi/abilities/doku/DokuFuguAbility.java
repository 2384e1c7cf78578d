// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.doku.DokuFuguAbility.
package xyz.pixelatedw.mineminenomi.abilities.doku;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Doku Fugu ability, plain: used, it starts its cooldown. */
public class DokuFuguAbility extends Ability {
    public static final AbilityCore<DokuFuguAbility> INSTANCE = new AbilityCore.Builder<>("Doku Fugu", AbilityCategory.DEVIL_FRUITS, DokuFuguAbility::new).build();

    private static final float COOLDOWN = 100;

    public DokuFuguAbility(AbilityCore<DokuFuguAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    /**
     * Using this stub only starts a 100-tick cooldown and fires nothing, unlike the base mod's
     * Doku Fugu, which shoots poison projectiles.
     */
    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
