// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Soru ability, plain: used, it starts its cooldown. */
public class SoruAbility extends Ability {
    public static final AbilityCore<SoruAbility> INSTANCE = new AbilityCore.Builder<>("Soru", AbilityCategory.RACIAL, SoruAbility::new).build();

    private static final float COOLDOWN = 100;

    public SoruAbility(AbilityCore<SoruAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
