// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility.
package xyz.pixelatedw.mineminenomi.abilities.haki;

import javax.annotation.Nullable;
import net.minecraft.entity.LivingEntity;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The base mod's Haoshoku Haki ability: while it runs, every second a burst of the conqueror's will weighs on everyone
 * around and knocks out the weaker enemies within the radius; it wears the user's haki down.
 */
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
    private static final int BURST_INTERVAL = 20;
    private static final int OVERUSE_PER_TICK = 2;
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
        IHakiData hakiData = HakiDataCapability.get(entity);
        if (hakiData != null) {
            hakiData.alterHakiOveruse(OVERUSE_PER_TICK);
        }
        if ((int) this.continuousComponent.getContinueTime() % BURST_INTERVAL != 1) {
            return;
        }
        WyHelper.sendApplyEffectToAllNearby(entity, entity.func_213303_ch(), this.radius, new EffectInstance(Effects.field_76421_d, BURST_INTERVAL, this.burstSize));
        this.knockoutNearbyEnemies(entity);
    }

    private void endContinuityEvent(LivingEntity entity, IAbility ability) {
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    /** Knocks out the enemies within the radius that have less haki experience than the user. */
    private void knockoutNearbyEnemies(LivingEntity user) {
        IHakiData userHaki = HakiDataCapability.get(user);
        float userExp = userHaki == null ? 0 : userHaki.getTotalHakiExp();
        for (LivingEntity target : WyHelper.getNearbyLiving(user.func_213303_ch(), user.field_70170_p, this.radius, ModEntityPredicates.getEnemyFactions(user))) {
            IHakiData targetHaki = HakiDataCapability.get(target);
            if (targetHaki == null || targetHaki.getTotalHakiExp() < userExp) {
                target.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), this.unconsciousTimer, 0));
            }
        }
    }

    public int getRadius() {
        return this.radius;
    }
}
