/*
 * Decides from infusion data on held stacks whether a player wields a weapon carrying a given
 * fruit. findWeapon tries two held stacks through isValidWeapon; canUnlock checks only the first
 * of those stacks against an acceptance threshold; damageScale turns the found weapon's acceptance
 * into a damage multiplier.
 */
package net.Jalverix.zitoenpiece.compat.cartaddon;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import javax.annotation.Nullable;

/**
 * CartAddon の悪魔の実を注入した武器に関する補助処理。
 */
public class CartFruitWeaponHelper {

    /**
     * 指定した実を注入された武器を探す。
     * mainhand → offhand の順に調べ、見つからなければ null を返す。
     */
    @Nullable
    public static ItemStack findWeapon(PlayerEntity player, ResourceLocation fruit) {
        ItemStack mainHand = player.func_184614_ca();
        if (isValidWeapon(mainHand, fruit)) {
            return mainHand;
        }
        ItemStack offHand = player.func_184592_cb();
        if (isValidWeapon(offHand, fruit)) {
            return offHand;
        }
        return null;
    }

    /**
     * 指定した実が注入されており、ガードポイントが有効でない場合のみ true。
     */
    public static boolean isValidWeapon(ItemStack stack, ResourceLocation fruit) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // ガードポイント有効中は対象外
        boolean isTransformed = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(data -> data.isGuardPointActive())
            .orElse(false);
        // A stack without the capability counts as not transformed, through orElse(false).
        if (isTransformed) return false;
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);
        // fruit is dereferenced, so it must not be null; a null fruitId simply gives false.
        return fruit.equals(fruitId);
    }

    /**
     * プレイヤーのメインハンド武器に指定した実が注入され、
     * 適合度が minAcceptance 以上なら true。
     */
    public static boolean canUnlock(LivingEntity entity, ResourceLocation fruit, float minAcceptance) {
        if (!(entity instanceof PlayerEntity)) return false;

        ItemStack mainHand = entity.func_184614_ca();
        if (!InfusedWeaponUtils.isInfused(mainHand)) return false;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
        // Unlike isValidWeapon, this skips the guard point check, so a weapon with guard point
        // active can still unlock.
        return fruit.equals(fruitId) && InfusedWeaponUtils.getAcceptance(mainHand) >= minAcceptance;
    }

    /**
     * 適合度に応じたダメージ倍率（0.7 ～ 0.9）を返す。
     * 武器が見つからない場合は 0.7。
     */
    public static float damageScale(LivingEntity entity, ResourceLocation fruit) {
        if (!(entity instanceof PlayerEntity)) return 0.7f;

        ItemStack weapon = findWeapon((PlayerEntity) entity, fruit);
        if (weapon == null) return 0.7f;

        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        // Linear in acceptance: 0 gives 0.7, 50 gives 0.8 and 100 gives 0.9. Nothing clamps it, so
        // acceptance above 100 yields more than 0.9.
        return 0.7f + (acceptance / 100f) * 0.2f;
    }
}
