// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import javax.annotation.Nullable;
import net.minecraft.entity.LivingEntity;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;

/** The base mod's Haoshoku Haki ability, plain: continuous. */
public class HaoshokuHakiAbility extends Ability {
    public static final AbilityCore<HaoshokuHakiAbility> INSTANCE = new AbilityCore.Builder<>("Haoshoku Haki", AbilityCategory.HAKI, HaoshokuHakiAbility::new).setUnlockCheck(HaoshokuHakiAbility::canUnlock).build();

    /**
     * Who unlocks it follows the config's unlock logic: nobody (NONE), those born with it (RANDOM, TRUE_RANDOM), the
     * experienced (EXPERIENCE: half the doriki limit and haki experience up to the limit), or those born with it who
     * are experienced (COMBINED).
     */
    public static boolean canUnlock(LivingEntity entity) {
        boolean born = entity instanceof net.minecraft.entity.player.PlayerEntity && HakiHelper.isHaoshokuBorn((net.minecraft.entity.player.PlayerEntity) entity);
        xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats stats = xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability.get(entity);
        xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData haki = xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability.get(entity);
        boolean experienced = stats != null && haki != null && stats.getDoriki() >= xyz.pixelatedw.mineminenomi.config.CommonConfig.INSTANCE.getDorikiLimit() / 2.0D
                && haki.getTotalHakiExp() >= haki.getMaxHakiExp();
        switch (xyz.pixelatedw.mineminenomi.config.CommonConfig.INSTANCE.getHaoshokuUnlockLogic()) {
        case NONE:
            return false;
        case EXPERIENCE:
            return experienced;
        case COMBINED:
            return born && experienced;
        default:
            return born;
        }
    }

    private static final float DURATION = 200;
    private static final float COOLDOWN = 100;
    private final ContinuousComponent continuousComponent;
    private int radius = 10;
    private int unconsciousTimer = 100;
    private int burstSize = 1;
    private int haoMastery;
    @Nullable
    private LightningDischargeEntity discharge;

    public HaoshokuHakiAbility(AbilityCore<HaoshokuHakiAbility> core) {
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

    /** Knocks out the weaker living entities within the radius. */
    private void knockoutNearbyEnemies(LivingEntity user) {
    }

    public int getRadius() {
        return this.radius;
    }
}
