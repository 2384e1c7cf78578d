// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.blackleg.BlackLegPassiveBonusesAbility.
package xyz.pixelatedw.mineminenomi.abilities.blackleg;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Black Leg Passive Bonuses ability, plain: passive. */
public class BlackLegPassiveBonusesAbility extends PassiveAbility2 {
    public static final AbilityCore<BlackLegPassiveBonusesAbility> INSTANCE = new AbilityCore.Builder<>("Black Leg Passive Bonuses", AbilityCategory.STYLE, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, BlackLegPassiveBonusesAbility::new).build();

    public BlackLegPassiveBonusesAbility(AbilityCore<BlackLegPassiveBonusesAbility> core) {
        super(core);
    }
}
