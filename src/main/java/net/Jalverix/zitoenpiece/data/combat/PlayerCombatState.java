/*
 * Tracks a player's PvP combat window and combat-log pending-death bit as two keys in the player's
 * persistent data compound. tag stamps an absolute expiry tick COMBAT_TICKS past the current world
 * time; isInPlayerCombat compares world time against it and deletes the key once it is reached,
 * and getRemainingTicks builds on that check. The pending-death bit is set or removed
 * independently of the timer. resolvePlayerAttacker maps a damage source to the responsible player
 * by checking the true source, the direct source, then a projectile's shooter.
 */
package net.Jalverix.zitoenpiece.data.combat;

import javax.annotation.Nullable;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.DamageSource;

/**
 * 玩家对玩家战斗标记。标记持续 {@link #COMBAT_TICKS}（120 秒），
 * 通过 {@link net.minecraft.entity.Entity#getPersistentData()} 复合标签保存。
 *
 * <p>{@link #hasPendingDeath} 是 combat-log 的"待死"位。
 */
public final class PlayerCombatState {

    /** 120 秒 @ 20 TPS。 */
    public static final int COMBAT_TICKS = 2400;

    /**
     * Both keys live in the player's persistent data compound, which every method here shares;
     * renaming them orphans values already stored on players.
     */
    private static final String TAG_UNTIL = "ZPPlayerCombatUntil";
    private static final String TAG_PENDING_DEATH = "ZPCombatLogPending";

    private PlayerCombatState() {}

    private static CompoundNBT data(PlayerEntity player) {
        return player.getPersistentData();
    }

    /** 刷新该玩家的战斗倒计时（重复调用会覆盖）。 */
    public static void tag(PlayerEntity player) {
        if (player == null || player.field_70170_p.field_72995_K) return; // 只在服务端写
        // The expiry is an absolute world-time tick: at game time 1000 this stores 3400.
        data(player).func_74772_a(TAG_UNTIL, player.field_70170_p.func_82737_E() + COMBAT_TICKS);
    }

    /** 清除战斗标记。 */
    public static void clear(PlayerEntity player) {
        if (player == null) return;
        data(player).func_82580_o(TAG_UNTIL);
    }

    /** {@code true} 当此玩家仍在 PvP 战斗期内。 */
    public static boolean isInPlayerCombat(PlayerEntity player) {
        if (player == null) return false;
        CompoundNBT nbt = data(player);
        if (!nbt.func_74764_b(TAG_UNTIL)) return false;
        long until = nbt.func_74763_f(TAG_UNTIL);
        // Expiry is inclusive: with until 3400 the player counts as in combat through tick 3399
        // and no longer at 3400.
        if (player.field_70170_p.func_82737_E() >= until) {
            // 已过期 —— 顺手清一下
            nbt.func_82580_o(TAG_UNTIL);
            return false;
        }
        return true;
    }

    /** 剩余 tick；{@code 0} 说明未在战中或刚过期。 */
    public static int getRemainingTicks(PlayerEntity player) {
        // Checking first also purges an expired key; with until 3400 at time 3000 this returns
        // 400.
        if (!isInPlayerCombat(player)) return 0;
        long until = data(player).func_74763_f(TAG_UNTIL);
        return (int) Math.max(0L, until - player.field_70170_p.func_82737_E());
    }

    /** 设置或清除"待死"位。 */
    public static void setPendingDeath(PlayerEntity player, boolean pending) {
        if (player == null) return;
        if (pending) {
            data(player).func_74757_a(TAG_PENDING_DEATH, true);
        } else {
            // Clearing removes the key rather than writing false, so a player who was never
            // flagged and one who was cleared read the same.
            data(player).func_82580_o(TAG_PENDING_DEATH);
        }
    }

    /** {@code true} 当此玩家留着待死位。 */
    public static boolean hasPendingDeath(PlayerEntity player) {
        return player != null && data(player).func_74767_n(TAG_PENDING_DEATH);
    }

    // ---- Damage source helpers ----

    /**
     * 返回 DamageSource 背后的攻击者玩家：依次检查真正来源、直接来源，
     * 以及直接来源为抛射物时的射击者。
     *
     * @return 攻击者 {@link PlayerEntity}（如有）；否则 {@code null}
     */
    @Nullable
    public static PlayerEntity resolvePlayerAttacker(DamageSource source) {
        if (source == null) return null;
        Entity trueAttacker = source.func_76346_g();
        if (trueAttacker instanceof PlayerEntity) {
            return (PlayerEntity) trueAttacker;
        }
        Entity direct = source.func_76364_f();
        if (direct instanceof PlayerEntity) {
            return (PlayerEntity) direct;
        }
        // Fallback for when neither the true nor the direct source is a player: the shooter of a
        // direct projectile is checked last.
        if (direct instanceof ProjectileEntity) {
            Entity shooter = ((ProjectileEntity) direct).func_234616_v_();
            if (shooter instanceof PlayerEntity) {
                return (PlayerEntity) shooter;
            }
        }
        if (trueAttacker instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) trueAttacker;
            if (living.func_70643_av() instanceof PlayerEntity) {
                return null;
            }
        }
        return null;
    }
}
