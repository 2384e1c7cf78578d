// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.goro.GoroLogiaAbility.
package xyz.pixelatedw.mineminenomi.abilities.goro;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Goro Logia ability, plain: passive. */
public class GoroLogiaAbility extends PassiveAbility2 {
    public static final AbilityCore<GoroLogiaAbility> INSTANCE = new AbilityCore.Builder<>("Goro Logia", AbilityCategory.DEVIL_FRUITS, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, GoroLogiaAbility::new).build();

    public GoroLogiaAbility(AbilityCore<GoroLogiaAbility> core) {
        super(core);
    }
}
