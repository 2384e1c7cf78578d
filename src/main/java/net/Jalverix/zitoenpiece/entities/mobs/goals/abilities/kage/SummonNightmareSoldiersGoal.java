/*
 * Spawns nightmare soldiers around Moria while she has a living target, keeping her own living
 * soldiers below a limit set by her shadow count. func_75250_a checks a tick cooldown, the target
 * and the gap between getAllowedSoldiers and countLivingSoldiers. func_75249_e then spawns up to
 * MAX_PER_SUMMON soldiers to fill that gap, plays effects and stamps nextSummonTick. Because
 * func_75253_b is always false, each activation is a single burst.
 */
package net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.kage;

import java.util.EnumSet;
import java.util.List;

import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaNightmareSoldierEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.Goal;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.server.ServerWorld;

/**
 * Summons nightmare soldiers using Moria's shadow count.
 */
public class SummonNightmareSoldiersGoal extends Goal {
    /**
     * 400 ticks between bursts, added to field_70173_aa once a burst ends.
     */
    public static final int COOLDOWN_TICKS = 20 * 20;
    public static final int SHADOWS_PER_SOLDIER = 3;
    public static final int HARD_SOLDIER_CAP = 6;
    public static final int MAX_PER_SUMMON = 3;
    public static final double SEARCH_RADIUS = 48.0;
    public static final double SPAWN_SPREAD = 3.0;

    private final MoriaEntity moria;
    /**
     * Starts at 0, so the first burst is not delayed by the cooldown.
     */
    private int nextSummonTick;

    public SummonNightmareSoldiersGoal(MoriaEntity moria) {
        this.moria = moria;
        this.func_220684_a(EnumSet.noneOf(Flag.class));
    }

    @Override
    public boolean func_75250_a() {
        if (moria.field_70170_p.field_72995_K || !moria.func_70089_S()) {
            return false;
        }
        if (moria.field_70173_aa < nextSummonTick) {
            return false;
        }

        LivingEntity target = moria.func_70638_az();
        if (target == null || !target.func_70089_S()) {
            return false;
        }

        // Strict greater-than: with 12 shadows the allowance is 4, so 4 living soldiers already
        // block the goal.
        return getAllowedSoldiers() > countLivingSoldiers();
    }

    @Override
    public boolean func_75253_b() {
        return false;
    }

    @Override
    public void func_75249_e() {
        int missing = getAllowedSoldiers() - countLivingSoldiers();
        // For example, an allowance of 6 with 2 living soldiers gives missing 4, so 3 spawn now
        // and the fourth waits for a later burst.
        int toSpawn = Math.min(missing, MAX_PER_SUMMON);

        for (int i = 0; i < toSpawn; i++) {
            spawnSoldier();
        }

        playSummonEffects();
        nextSummonTick = moria.field_70173_aa + COOLDOWN_TICKS;
    }

    private void spawnSoldier() {
        MoriaNightmareSoldierEntity soldier = new MoriaNightmareSoldierEntity(
            ModEntities.MORIA_NIGHTMARE_SOLDIER.get(),
            moria.field_70170_p
        );

        // nextDouble in [0, 1) is shifted and scaled to [-3, 3) blocks; for example, 0.9 gives 0.4
        // * 2 * 3 = 2.4.
        double offsetX = (moria.func_70681_au().nextDouble() - 0.5D) * 2.0D * SPAWN_SPREAD;
        double offsetZ = (moria.func_70681_au().nextDouble() - 0.5D) * 2.0D * SPAWN_SPREAD;
        soldier.func_70012_b(moria.func_226277_ct_() + offsetX, moria.func_226278_cu_(), moria.func_226281_cx_() + offsetZ, moria.field_70177_z, 0.0f);
        // countLivingSoldiers matches on this owner link, so without it the soldier would not
        // count toward the cap.
        soldier.setOwner(moria);

        LivingEntity target = moria.func_70638_az();
        if (target != null && target.func_70089_S()) {
            soldier.func_70624_b(target);
        }

        moria.field_70170_p.func_217376_c(soldier);
    }

    private int getAllowedSoldiers() {
        // Integer division, then the cap: 10 shadows give 3, 25 give 8, which is capped to 6, and
        // fewer than 3 give 0, which blocks the goal.
        return Math.min(moria.getShadows() / SHADOWS_PER_SOLDIER, HARD_SOLDIER_CAP);
    }

    private int countLivingSoldiers() {
        // Counts only soldiers inside Moria's box grown by 48 blocks and owned by this exact
        // instance (reference comparison), so soldiers farther away leave room for more spawns.
        List<MoriaNightmareSoldierEntity> soldiers = moria.field_70170_p.func_175647_a(
            MoriaNightmareSoldierEntity.class,
            moria.func_174813_aQ().func_186662_g(SEARCH_RADIUS),
            soldier -> soldier.func_70089_S() && soldier.getOwner() == moria
        );
        return soldiers.size();
    }

    private void playSummonEffects() {
        if (moria.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) moria.field_70170_p).func_195598_a(
                ParticleTypes.field_203219_V,
                moria.func_226277_ct_(),
                moria.func_226278_cu_() + 1.0D,
                moria.func_226281_cx_(),
                60,
                2.0,
                0.5,
                2.0,
                0.05
            );
        }

        // Runs on any world, unlike the particles above, which need a ServerWorld.
        moria.field_70170_p.func_184148_a(
            null,
            moria.func_226277_ct_(),
            moria.func_226278_cu_(),
            moria.func_226281_cx_(),
            SoundEvents.field_187855_gD,
            SoundCategory.HOSTILE,
            0.6f,
            1.6f
        );
    }
}
