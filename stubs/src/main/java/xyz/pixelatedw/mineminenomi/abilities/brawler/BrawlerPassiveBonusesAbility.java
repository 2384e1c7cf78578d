// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility.
package xyz.pixelatedw.mineminenomi.abilities.brawler;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PassiveAbility2;

/** The base mod's Brawler Passive Bonuses ability, plain: passive. */
public class BrawlerPassiveBonusesAbility extends PassiveAbility2 {
    public static final AbilityCore<BrawlerPassiveBonusesAbility> INSTANCE = new AbilityCore.Builder<>("Brawler Passive Bonuses", AbilityCategory.STYLE, xyz.pixelatedw.mineminenomi.api.abilities.AbilityType.PASSIVE, BrawlerPassiveBonusesAbility::new).build();

    public BrawlerPassiveBonusesAbility(AbilityCore<BrawlerPassiveBonusesAbility> core) {
        super(core);
    }
}
