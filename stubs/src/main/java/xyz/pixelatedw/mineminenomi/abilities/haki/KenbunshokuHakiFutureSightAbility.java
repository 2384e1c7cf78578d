// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import net.minecraft.entity.LivingEntity;
import net.minecraft.util.DamageSource;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/** The base mod's Kenbunshoku Haki: Future Sight ability, plain: continuous. */
public class KenbunshokuHakiFutureSightAbility extends Ability {
    public static final AbilityCore<KenbunshokuHakiFutureSightAbility> INSTANCE = new AbilityCore.Builder<>("Kenbunshoku Haki: Future Sight", AbilityCategory.HAKI, KenbunshokuHakiFutureSightAbility::new).setUnlockCheck(KenbunshokuHakiFutureSightAbility::canUnlock).build();

    /** Unlocked once the entity's Kenbunshoku experience reaches three fifths of the haki experience limit. */
    public static boolean canUnlock(LivingEntity entity) {
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        return haki != null && haki.getKenbunshokuHakiExp() >= haki.getMaxHakiExp() * 0.6F;
    }

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private static final int OVERUSE_PER_DODGE = 20;
    private final ContinuousComponent continuousComponent;
    private float protection;
    private int invulnerabilityTimer;

    public KenbunshokuHakiFutureSightAbility(AbilityCore<KenbunshokuHakiFutureSightAbility> core) {
        super(core);
        this.continuousComponent = new ContinuousComponent(this, true).addStartEvent(this::startContinuityEvent).addTickEvent(this::duringContinuityEvent).addEndEvent(this::endContinuityEvent);
        this.addComponents(this.continuousComponent);
        this.addUseEvent(this::useEvent);
        this.addEquipEvent((entity, ability) -> this.equipEvent(entity, this));
        this.addComponents(new DamageTakenComponent(this).addOnAttackEvent(this::damageTakenEvent));
    }

    private void useEvent(LivingEntity entity, IAbility ability) {
        this.continuousComponent.triggerContinuity(entity, DURATION);
    }

    private void startContinuityEvent(LivingEntity entity, IAbility ability) {
        this.protection = this.calculateMaxProtection(entity);
    }

    private void duringContinuityEvent(LivingEntity entity, IAbility ability) {
        HakiHelper.checkForHakiOveruse(entity, 1);
        if (this.invulnerabilityTimer > 0) {
            this.invulnerabilityTimer--;
        }
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void equipEvent(LivingEntity entity, Ability ability) {
        this.protection = this.calculateMaxProtection(entity);
    }

    /** How many attacks the sight can dodge before it ends: one, and one more for every 25 Kenbunshoku experience. */
    private int calculateMaxProtection(LivingEntity entity) {
        IHakiData hakiData = HakiDataCapability.get(entity);
        return 1 + (hakiData == null ? 0 : (int) (hakiData.getKenbunshokuHakiExp() / 25));
    }

    private void reduceProtection(LivingEntity target, float amount) {
        this.protection -= amount;
        this.invulnerabilityTimer = 10;
    }

    /** While the sight is active the user dodges attacks; each one wears the protection and the user's haki down. */
    private float damageTakenEvent(LivingEntity target, IAbility ability, DamageSource source, float amount) {
        if (!this.isContinuous() || this.protection <= 0) {
            return amount;
        }
        IHakiData hakiData = HakiDataCapability.get(target);
        if (hakiData != null) {
            hakiData.alterHakiOveruse(OVERUSE_PER_DODGE);
        }
        this.reduceProtection(target, 1);
        if (this.protection <= 0) {
            this.continuousComponent.stopContinuity(target);
        }
        return 0;
    }

    public float getProtection() {
        return this.protection;
    }

    public int getInvulnerabilityTimer() {
        return this.invulnerabilityTimer;
    }
}
