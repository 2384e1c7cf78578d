/*
 * Builds a boss on top of ChiefGuardEntity, with fixed high attributes, a purple boss bar, Doku
 * ability goals and a target goal that only accepts the player whose UUID is stored as the duel
 * challenger. On the first server-side tick the boss kit is applied, and the bossTierApplied flag,
 * which is saved to NBT, keeps it from running twice. Each server tick sets the bar to the health
 * fraction. During a duel, every tenth tick re-targets the challenger if the current target is
 * missing or someone else. The two player callbacks add the given player to the bar and remove
 * them from it.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku.ChloroBallWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku.DokuFuguWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku.DokuGumoWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku.HydraWrapperGoal;
import net.Jalverix.zitoenpiece.entities.mobs.goals.abilities.doku.VenomDemonWrapperGoal;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.BossInfo;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerBossInfo;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Warden boss with the Doku Doku no Mi, 10K doriki and Busoshoku.
 * Also acts as a duel target once duelChallenger is set.
 */
public class MagellanEntity extends ChiefGuardEntity {

    /**
     * applyBossKit assigns this fruit to the boss.
     */
    private static final ResourceLocation DOKU_DOKU = new ResourceLocation("mineminenomi", "doku_doku_no_mi");

    /**
     * This is a server-side bar. Its progress is set each server tick, and players join or leave
     * it through the two overrides below.
     */
    private final ServerBossInfo bossInfo = new ServerBossInfo(
        new StringTextComponent("Warden Magellan"),
        BossInfo.Color.PURPLE, BossInfo.Overlay.PROGRESS);

    /**
     * The flag stays false until applyBossKit runs. Because it is saved in NBT, a reloaded boss
     * does not apply the kit a second time.
     */
    private boolean bossTierApplied = false;
    @Nullable private UUID duelChallenger = null;

    public MagellanEntity(EntityType<? extends MagellanEntity> type, World world) {
        super(type, world);
        this.func_200203_b(new StringTextComponent("Warden Magellan"));
        this.func_174805_g(false);
        this.func_110163_bv();
    }

    /**
     * This map starts from MobEntity's base attribute map and sets eight values here.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 600.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233823_f_, 20.0D)
                .func_233815_a_(Attributes.field_233824_g_, 2.5D)
                .func_233815_a_(Attributes.field_233826_i_, 12.0D)
                .func_233815_a_(Attributes.field_233827_j_, 6.0D)
                .func_233815_a_(Attributes.field_233819_b_, 64.0D)
                .func_233815_a_(Attributes.field_233820_c_, 1.0D);
    }

    // ── Duel hooks ─────────────────────────────────────────────────────────────

    @Nullable public UUID getDuelChallenger() { return this.duelChallenger; }

    /**
     * Clearing the challenger also clears the current target, so the boss drops the fight at once.
     * Setting a challenger does not target that player directly; the target goal or the tick
     * re-target picks them up.
     */
    public void setDuelChallenger(@Nullable UUID uuid) {
        this.duelChallenger = uuid;
        if (uuid == null) {
            this.func_70624_b(null);
        }
    }

    public boolean isDueling() {
        return this.duelChallenger != null;
    }

    @Override
    protected void func_184651_r() {
        super.func_184651_r();

        // In the goal selector a lower number runs first, so VenomDemon at priority 1 comes ahead
        // of the priority-2 Hydra, ChloroBall and DokuGumo goals, and DokuFugu at 3 comes last.
        this.field_70714_bg.func_75776_a(2, new HydraWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new ChloroBallWrapperGoal(this));
        this.field_70714_bg.func_75776_a(2, new DokuGumoWrapperGoal(this));
        this.field_70714_bg.func_75776_a(3, new DokuFuguWrapperGoal(this));
        this.field_70714_bg.func_75776_a(1, new VenomDemonWrapperGoal(this));

        // Only target the duel challenger
        this.field_70715_bh.func_75776_a(0, new NearestAttackableTargetGoal<>(
                this, PlayerEntity.class, 0, true, false, this::isDuelTarget));
    }

    /**
     * This predicate lets a player through only when duelChallenger is non-null and equals that
     * player's UUID. With no duel, this goal never picks anyone.
     */
    private boolean isDuelTarget(LivingEntity target) {
        return this.duelChallenger != null
                && this.duelChallenger.equals(target.func_110124_au());
    }

    // ── Kit application ────────────────────────────────────────────────────────

    private void applyBossKit() {
        // Each capability is null-checked separately, so a missing one skips only its own part,
        // and the haki is still added.
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null) {
            stats.setDoriki(10000);
        }

        MobsHelper.addBusoshokuHaki(this, 150);

        IDevilFruit df = DevilFruitCapability.get(this);
        if (df != null) {
            // The owner is set on the fruit capability before the fruit itself is assigned.
            df.setOwner(this);
            df.setDevilFruit(DOKU_DOKU);
        }
    }

    // ── Tick override ─────────────────────────────────────────────────────────

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();

        if (!this.field_70170_p.field_72995_K) {
            // Progress is current health over max health. For example, 300 out of 600 gives 0.5.
            this.bossInfo.func_186735_a(this.func_110143_aJ() / this.func_110138_aP());

            // The kit is applied at most once per boss instance, and only when the world is a
            // ServerWorld.
            if (!this.bossTierApplied && this.field_70170_p instanceof ServerWorld) {
                this.applyBossKit();
                this.bossTierApplied = true;
            }

            // Duel pursuit — re-aggro the challenger if the target is someone else or gone
            if (this.duelChallenger != null && this.field_70173_aa % 10 == 0) {
                LivingEntity current = this.func_70638_az();
                if (current == null || !this.duelChallenger.equals(current.func_110124_au())) {
                    ServerPlayerEntity challenger = ((ServerWorld) this.field_70170_p).func_73046_m()
                            .func_184103_al().func_177451_a(this.duelChallenger);
                    // An offline or dead challenger leaves the current target unchanged, and the
                    // duel stays set.
                    if (challenger != null && challenger.func_70089_S()) {
                        this.func_70624_b(challenger);
                    }
                }
            }
        }
    }

    // ── Boss bar sync ─────────────────────────────────────────────────────────

    @Override
    public void func_184178_b(ServerPlayerEntity player) {
        super.func_184178_b(player);
        this.bossInfo.func_186760_a(player);
    }

    @Override
    public void func_184203_c(ServerPlayerEntity player) {
        super.func_184203_c(player);
        this.bossInfo.func_186761_b(player);
    }

    // ── NBT ──────────────────────────────────────────────────────────────────

    @Override
    public void func_213281_b(CompoundNBT compound) {
        super.func_213281_b(compound);
        compound.func_74757_a("BossTierApplied", this.bossTierApplied);
        // The challenger is written only when set, and the read below treats a missing key as no
        // duel.
        if (this.duelChallenger != null) {
            compound.func_186854_a("DuelChallenger", this.duelChallenger);
        }
    }

    @Override
    public void func_70037_a(CompoundNBT compound) {
        super.func_70037_a(compound);
        // A compound without the key reads as false, so the kit is applied on the next server
        // tick.
        this.bossTierApplied = compound.func_74767_n("BossTierApplied");
        this.duelChallenger = compound.func_186855_b("DuelChallenger")
                ? compound.func_186857_a("DuelChallenger") : null;
    }
}
