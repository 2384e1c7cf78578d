// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility.
package xyz.pixelatedw.mineminenomi.abilities.rokushiki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** The base mod's Geppo ability, plain: used, it starts its cooldown. */
public class GeppoAbility extends Ability {
    public static final AbilityCore<GeppoAbility> INSTANCE = new AbilityCore.Builder<>("Geppo", AbilityCategory.RACIAL, GeppoAbility::new).build();

    private static final float COOLDOWN = 100;

    public GeppoAbility(AbilityCore<GeppoAbility> core) {
        super(core);
        this.addUseEvent(this::onUseEvent);
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
