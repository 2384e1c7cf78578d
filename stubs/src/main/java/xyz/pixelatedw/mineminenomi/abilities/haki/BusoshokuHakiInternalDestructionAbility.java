// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;

/** The base mod's Busoshoku Haki: Internal Destruction ability, plain: punch. */
public class BusoshokuHakiInternalDestructionAbility extends PunchAbility2 {
    public static final AbilityCore<BusoshokuHakiInternalDestructionAbility> INSTANCE = new AbilityCore.Builder<>("Busoshoku Haki: Internal Destruction", AbilityCategory.HAKI, BusoshokuHakiInternalDestructionAbility::new).setUnlockCheck(BusoshokuHakiInternalDestructionAbility::canUnlock).build();

    /** Unlocked once the entity's Busoshoku experience reaches nine tenths of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getBusoshokuHakiExp() >= haki.getMaxHakiExp() * 0.9F;
    }

    public BusoshokuHakiInternalDestructionAbility(AbilityCore<BusoshokuHakiInternalDestructionAbility> core) {
        super(core);
        this.continuousComponent.addStartEvent(this::onContinuityStart).addTickEvent(this::onContinuityTick).addEndEvent(this::onContinuityEnd);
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
