package net.Jalverix.zitoenpiece.data.entity.knockdown;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Per-ability allowlist for use while knocked down.
 *
 * <p>Other code can register specific cores that should keep working while knocked.</p>
 *
 * <pre>
 * KnockdownAbilityAccess.allow(core);
 * </pre>
 */
public final class KnockdownAbilityAccess {

    private KnockdownAbilityAccess() {}

    /** Map from {@link AbilityCore} instance to a condition predicate. */
    private static final Map<AbilityCore<?>, Predicate<PlayerEntity>> ALLOWED = new HashMap<>();

    // ======================== REGISTRATION ========================

    /**
     * Unconditionally allows the given ability core to be used while knocked down.
     *
     * @param core the ability core item to whitelist
     */
    public static void allow(AbilityCore<?> core) {
        allow(core, player -> true);
    }

    /**
     * Allows the given ability core to be used while knocked, but only when
     * {@code condition.test(player)} returns {@code true} at evaluation time.
     *
     * <p>The condition is evaluated on every {@link KnockdownAbilityAccess#canUseWhileDowned} call,
     * so it can inspect any live player state it needs.
     *
     * @param core      the ability core item to whitelist
     * @param condition predicate evaluated each time it is queried; ignored if null
     */
    public static void allow(AbilityCore<?> core, Predicate<PlayerEntity> condition) {
        // A null condition is dropped rather than stored, so a registered core never maps to a
        // null predicate.
        if (core == null || condition == null) return;
        // Registering the same core again replaces its earlier condition.
        ALLOWED.put(core, condition);
    }

    // ======================== QUERY ========================

    /**
     * Returns {@code true} if the given core has been registered as an allowed exception,
     * regardless of whether its registered condition is currently satisfied.
     *
     * @param core the ability core instance to check; safe to pass null (returns false)
     * @return {@code true} if the core is registered in the allowlist
     */
    public static boolean isAllowedCore(AbilityCore<?> core) {
        // This only checks registration. A core whose condition is false right now still returns
        // true.
        return core != null && ALLOWED.containsKey(core);
    }

    /**
     * Returns {@code true} if the given core is registered and its condition is currently
     * satisfied for this player.
     *
     * @param player the player to check
     * @param core   the ability core attempting to activate/continue
     * @return {@code true} if the ability may proceed while downed
     */
    public static boolean canUseWhileDowned(PlayerEntity player, AbilityCore<?> core) {
        if (player == null || core == null) return false;
        Predicate<PlayerEntity> condition = ALLOWED.get(core);
        // An unregistered core maps to null and is denied.
        return condition != null && condition.test(player);
    }



    /**
     * Checks whether the player may currently use the given ability core,
     * combining the knocked-down check with the per-core allowlist.
     *
     * @param player the player
     * @param core   the ability core attempting to activate/continue
     * @return {@code true} if the ability may proceed
     */
    public static boolean canUseAbility(PlayerEntity player, AbilityCore<?> core) {
        // A null player or one who is not knocked is never restricted here; only knocked players
        // go through the allowlist.
        if (player == null) return true;
        if (!JalverixKnockdownCapability.isKnocked(player)) return true;
        return canUseWhileDowned(player, core);
    }

    // ======================== INFUSION CHECK ========================

    /**
     * Returns {@code true} if the player is holding a fully-accepted infused weapon
     * (acceptance 100+ and the player is the current holder).
     *
     * <p>Checks both hands and the main inventory.</p>
     *
     * @param player the player
     * @return {@code true} if at least one infused, fully-accepted weapon is in the player's inventory
     */
    public static boolean hasFullyAcceptedInfusedWeapon(PlayerEntity player) {
        if (player == null) return false;

        // Check both hands first
        if (isFullyAccepted(player.func_184614_ca(), player)) return true;
        if (isFullyAccepted(player.func_184592_cb(), player)) return true;

        // Check main inventory
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (isFullyAccepted(stack, player)) return true;
        }

        return false;
    }

    /**
     * Returns the {@link ItemStack} of a fully-accepted infused weapon if the player holds one,
     * or {@link ItemStack#EMPTY} if none is found.
     *
     * @param player the player
     * @return the infused weapon stack, or empty stack
     */
    public static ItemStack findFullyAcceptedInfusedWeapon(PlayerEntity player) {
        if (player == null) return ItemStack.field_190927_a;

        ItemStack main = player.func_184614_ca();
        // The search order decides which stack is returned when several qualify: main hand, then
        // offhand, then the inventory list in slot order.
        if (isFullyAccepted(main, player)) return main;

        ItemStack off = player.func_184592_cb();
        if (isFullyAccepted(off, player)) return off;

        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            if (isFullyAccepted(stack, player)) return stack;
        }

        return ItemStack.field_190927_a;
    }

    // ======================== INTERNAL ========================

    private static boolean isFullyAccepted(ItemStack stack, PlayerEntity player) {
        // Null and empty stacks fail first, so InfusedWeaponUtils is only queried for real items.
        if (stack == null || stack.func_190926_b()) return false;
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        if (!InfusedWeaponUtils.isCurrentHolder(stack, player.func_110124_au())) return false;
        // The player must be the current holder, and acceptance must be at least 100: 99 fails,
        // while 100 and above pass.
        return InfusedWeaponUtils.getAcceptance(stack, player.func_110124_au()) >= 100;
    }
}
