package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.mercenary.MercenaryManager;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.PanicGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

/**
 * Mercenary mob handled by {@link MercenaryManager}. It leaves when:
 *
 * <ul>
 *   <li>{@link #LIFETIME_TICKS} elapses — the contract expires and
 *   {@link MercenaryManager#onMercenaryExpired} is notified.</li>
 *   <li>No player is within {@link #COMPANY_RANGE} blocks for
 *   {@link #PATIENCE_TICKS} in a row — it leaves without an expiry event.</li>
 * </ul>
 *
 * When attacked it flees ({@link #fleeTicks} is set) and
 * {@link MercenaryManager#onMercenaryAttacked} is notified immediately.
 */
public class UnnamedMercenaryEntity extends CreatureEntity {

    /**
     * 6000 ticks is five minutes at 20 ticks per second. It counts server ticks only.
     */
    public static final int LIFETIME_TICKS = 6000;
    private static final double COMPANY_RANGE = 48.0;
    /**
     * Absence is sampled every 20 ticks, so 100 ticks means five empty checks in a row.
     */
    private static final int PATIENCE_TICKS = 100;
    /**
     * The countdown goes 100, 99 … 0, -1, so removal happens on the 101st server tick after the
     * hit.
     */
    private static final int FLEE_TICKS = 100;

    /** Player who summoned this merc, or null. */
    @Nullable
    private UUID summonedBy = null;
    /** Ticks spent with no player nearby. Resets when a player is within range. */
    private int aloneTicks = 0;
    /** Total ticks alive; the contract expires at {@link #LIFETIME_TICKS}. */
    private int lifeTicks = 0;
    /**
     * Counts down after the merc is attacked. -1 = not fleeing.
     * When it drops below 0 the merc is removed.
     */
    private int fleeTicks = -1;

    public UnnamedMercenaryEntity(EntityType<? extends CreatureEntity> type, World level) {
        super(type, level);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 120.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.34)
                .func_233815_a_(Attributes.field_233820_c_, 0.4);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new PanicGoal(this, 1.8));
        this.field_70714_bg.func_75776_a(2, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(3, new LookRandomlyGoal(this));
    }

    @Nullable
    public UUID getSummonedBy() { return summonedBy; }

    public void setSummonedBy(@Nullable UUID ownerUUID) {
        this.summonedBy = ownerUUID;
    }

    /** True if this merc has been attacked and is retreating. */
    public boolean isFleeing() { return fleeTicks >= 0; }

    /**
     * Intercept incoming damage. The first successful hit starts the flee
     * countdown and notifies {@link MercenaryManager} immediately.
     */
    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        boolean result = super.func_70097_a(source, amount);
        // Only the first hit that super accepts, on the server, starts fleeing. Later hits neither
        // reset the countdown nor notify the manager again.
        if (!this.field_70170_p.field_72995_K && result && this.fleeTicks < 0) {
            this.fleeTicks = FLEE_TICKS;
            MercenaryManager.onMercenaryAttacked(this);
        }
        return result;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // lifeTicks keeps counting while fleeing, but expiry cannot fire until fleeing ends, and
        // fleeing ends in removal.
        if (this.field_70170_p.field_72995_K) return;

        // ── Contract timer (runs every tick) ──
        lifeTicks++;

        // ── Flee countdown ─────────────────────────────────────
        // Once attacked, count down and then remove the merc.
        if (this.fleeTicks >= 0) {
            this.fleeTicks--;
            if (this.fleeTicks < 0) {
                this.func_70106_y();
            }
            // A fleeing merc never reaches the expiry or company checks, so onMercenaryExpired is
            // not called for it.
            return;
        }

        // ── Contract expiry: disband after max lifetime ────────
        if (lifeTicks >= LIFETIME_TICKS) {
            // The manager is notified before removal, while the entity is still present.
            MercenaryManager.onMercenaryExpired(this);
            this.func_70106_y();
            return;
        }

        // The company check below runs only every 20 ticks.
        if (this.field_70173_aa % 20 != 0) return;

        // ── Patience: leave if no player has been nearby for too long ─
        PlayerEntity nearby = this.field_70170_p.func_217362_a(this, COMPANY_RANGE);
        // Leaving for lack of company notifies no manager method. aloneTicks is not saved, so it
        // restarts at 0 after a reload.
        if (nearby == null) {
            aloneTicks += 20;
            if (aloneTicks >= PATIENCE_TICKS) {
                this.func_70106_y();
            }
        } else {
            // Any one player in range clears the whole count.
            aloneTicks = 0;
        }
    }

    /**
     * Right-click with the main hand passes the interaction to
     * {@link MercenaryManager}.
     */
    @Override
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        if (this.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;
        // A merc that is already leaving refuses interaction, but still consumes nothing (PASS).
        if (isFleeing()) return ActionResultType.PASS; // already leaving — ignore
        MercenaryManager.onMercenaryInteract((ServerPlayerEntity) player, this);
        return ActionResultType.SUCCESS;
    }

    // No extra death loot.
    @Override
    protected void func_213333_a(DamageSource source, int lootLevel, boolean hitByPlayer) {}

    @Override public boolean func_213397_c(double distSq) { return false; }
    @Override protected boolean func_225511_J_() { return false; }
    @Override public boolean func_174833_aM() { return false; }
    @Override public boolean func_94059_bO() { return false; }
    @Override public boolean func_184652_a(PlayerEntity player) { return false; }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74768_a("LifeTicks", this.lifeTicks);
        // This is written even when it is -1, so a saved merc reloads as not fleeing.
        nbt.func_74768_a("FleeTicks", this.fleeTicks);
        if (this.summonedBy != null) nbt.func_186854_a("SummonedBy", this.summonedBy);
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        this.lifeTicks = nbt.func_74762_e("LifeTicks");
        // A missing tag loads as -1, meaning not fleeing.
        this.fleeTicks = nbt.func_74764_b("FleeTicks") ? nbt.func_74762_e("FleeTicks") : -1;
        // The key is only written when non-null, so its absence restores null.
        this.summonedBy = nbt.func_186855_b("SummonedBy") ? nbt.func_186857_a("SummonedBy") : null;
    }
}
