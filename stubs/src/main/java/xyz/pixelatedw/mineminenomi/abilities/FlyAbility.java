// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.FlyAbility.
package xyz.pixelatedw.mineminenomi.abilities;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Fly ability, plain: passive. */
public class FlyAbility extends PassiveAbility2 {
    public static final AbilityCore<FlyAbility> INSTANCE = new AbilityCore.Builder<>("Fly", AbilityCategory.DEVIL_FRUITS, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, FlyAbility::new).build();

    public FlyAbility(AbilityCore<FlyAbility> core) {
        super(core);
    }
}
