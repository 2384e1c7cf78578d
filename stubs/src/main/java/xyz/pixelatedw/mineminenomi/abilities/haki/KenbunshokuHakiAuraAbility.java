// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/** The base mod's Kenbunshoku Haki: Aura ability, plain: continuous. */
public class KenbunshokuHakiAuraAbility extends Ability {
    public static final AbilityCore<KenbunshokuHakiAuraAbility> INSTANCE = new AbilityCore.Builder<>("Kenbunshoku Haki: Aura", AbilityCategory.HAKI, KenbunshokuHakiAuraAbility::new).setUnlockCheck(KenbunshokuHakiAuraAbility::canUnlock).build();

    /** Unlocked once the entity's Kenbunshoku experience reaches a tenth of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getKenbunshokuHakiExp() >= haki.getMaxHakiExp() * 0.1F;
    }

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;

    public KenbunshokuHakiAuraAbility(AbilityCore<KenbunshokuHakiAuraAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::startContinuityEvent).addTickEvent(this::duringContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::useEvent);
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
