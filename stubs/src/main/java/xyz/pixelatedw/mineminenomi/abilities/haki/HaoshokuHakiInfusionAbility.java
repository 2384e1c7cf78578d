// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/** The base mod's Haoshoku Haki: Infusion ability, plain: punch. */
public class HaoshokuHakiInfusionAbility extends PunchAbility2 {
    public static final AbilityCore<HaoshokuHakiInfusionAbility> INSTANCE = new AbilityCore.Builder<>("Haoshoku Haki: Infusion", AbilityCategory.HAKI, HaoshokuHakiInfusionAbility::new).setUnlockCheck(HaoshokuHakiInfusionAbility::canUnlock).build();

    /** Unlocked by a Haoshoku user whose total haki experience reaches the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData abilities = xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability.get(entity);
        return haki != null && abilities != null && abilities.hasUnlockedAbility(HaoshokuHakiAbility.INSTANCE) && haki.getTotalHakiExp() >= haki.getMaxHakiExp();
    }

    public HaoshokuHakiInfusionAbility(AbilityCore<HaoshokuHakiInfusionAbility> core) {
        super(core);
        this.continuousComponent.addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
    }

    /** The damage the conqueror's haki adds to a hit of {@code originalAmount} dealt with the infusion on: half of it again. */
    public static double getDamageBoost(LivingEntity entity, float originalAmount) {
        return originalAmount * 0.5;
    }

    private void onContinuityStart(LivingEntity entity, IAbility ability) {
    }

    private void onContinuityTick(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
    }

    private void onContinuityEnd(LivingEntity entity, IAbility ability) {
    }

    @Override
    public float getPunchCooldown() {
        return 100;
    }

    /** Every hit counts while the haki runs. */
    @Override
    public int getUseLimit() {
        return 0;
    }

    @Override
    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        return true;
    }
}
