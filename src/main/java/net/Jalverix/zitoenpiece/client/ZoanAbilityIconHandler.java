package net.Jalverix.zitoenpiece.client;

import java.lang.reflect.Field;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitData;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanHybridPointAbility;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanTransformAbility;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;

/**
 * Client-side handler to dynamically update Zoan ability icons based on the
 * infused weapon currently in the player's hands.
 */
@OnlyIn(Dist.CLIENT)
public class ZoanAbilityIconHandler {

    // Cached icons - these persist even when weapon is not held
    private static ResourceLocation cachedTransformIcon = null;
    /**
     * Last icon found on a held infused weapon. It is kept after the weapon leaves the hands and
     * is cleared only by clearCache.
     */
    private static ResourceLocation cachedHybridIcon = null;

    /**
     * Icon last written into the ability instance. It is compared against to skip repeated
     * reflective writes, and set only after a write succeeds, so a failed write is tried again on
     * the next call.
     */
    private static ResourceLocation currentTransformIcon = null;
    private static ResourceLocation currentHybridIcon = null;

    // Field access for the private icon field in AbilityCore
    private static Field iconField = null;

    static {
        try {
            // Looked up once by name. If the lookup fails, iconField stays null and updateIcons
            // does nothing for the rest of the session.
            iconField = AbilityCore.class.getDeclaredField("icon");
            iconField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            System.err.println("[JalverixPiece] Could not find icon field in AbilityCore: " + e.getMessage());
        }
    }

    /**
     * Updates ability icons based on held item.
     */
    public static void updateIcons() {
        if (iconField == null)
            return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null)
            return; // Only run when player exists

        PlayerEntity player = mc.field_71439_g;

        // Try to get the fruit icons from held items
        ResourceLocation transformIcon = getTransformIconFromHeldWeapon(player);
        ResourceLocation hybridIcon = getHybridIconFromHeldWeapon(player);

        // Only update cache when we find a valid icon (don't clear when weapon is
        // unequipped)
        if (transformIcon != null) {
            cachedTransformIcon = transformIcon;
        }
        if (hybridIcon != null) {
            cachedHybridIcon = hybridIcon;
        }

        // Use cached icons (persist when weapon is not held)
        ResourceLocation iconToUseTransform = cachedTransformIcon;
        ResourceLocation iconToUseHybrid = cachedHybridIcon;

        // Only update if the icon changed to avoid unnecessary work
        if (iconToUseTransform != null && !iconToUseTransform.equals(currentTransformIcon)) {
            try {
                // Writes into the static INSTANCE, so every user of that ability core sees the new
                // icon from now on.
                iconField.set(ZoanTransformAbility.INSTANCE, iconToUseTransform);
                currentTransformIcon = iconToUseTransform;
            } catch (IllegalAccessException e) {
                // Silently ignore - icon update is not critical
            }
        }

        if (iconToUseHybrid != null && !iconToUseHybrid.equals(currentHybridIcon)) {
            try {
                iconField.set(ZoanHybridPointAbility.INSTANCE, iconToUseHybrid);
                currentHybridIcon = iconToUseHybrid;
            } catch (IllegalAccessException e) {
                // Silently ignore - icon update is not critical
            }
        }
    }

    /**
     * Gets the transform icon from the weapon in either hand.
     */
    private static ResourceLocation getTransformIconFromHeldWeapon(PlayerEntity player) {
        // First check main hand
        ItemStack mainHand = player.func_184614_ca();
        // The main hand is checked first, so it wins when both hands hold infused weapons.
        // Transform and hybrid icons are searched separately and can come from different hands if
        // one fruit lacks an icon.
        if (InfusedWeaponUtils.isInfused(mainHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(fruitId);
            if (fruitData != null && fruitData.getTransformIcon() != null) {
                return fruitData.getTransformIcon();
            }
        }

        // Then check off hand
        ItemStack offHand = player.func_184592_cb();
        if (InfusedWeaponUtils.isInfused(offHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(offHand);
            ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(fruitId);
            if (fruitData != null && fruitData.getTransformIcon() != null) {
                return fruitData.getTransformIcon();
            }
        }

        // Null means no icon was found. The caller then keeps its cached icon.
        return null;
    }

    /**
     * Gets the hybrid point icon from the weapon in either hand.
     */
    private static ResourceLocation getHybridIconFromHeldWeapon(PlayerEntity player) {
        // First check main hand
        ItemStack mainHand = player.func_184614_ca();
        if (InfusedWeaponUtils.isInfused(mainHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(mainHand);
            ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(fruitId);
            if (fruitData != null && fruitData.getHybridIcon() != null) {
                return fruitData.getHybridIcon();
            }
        }

        // Then check off hand
        ItemStack offHand = player.func_184592_cb();
        if (InfusedWeaponUtils.isInfused(offHand)) {
            ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(offHand);
            ZoanFruitData fruitData = ZoanFruitRegistry.getFruitData(fruitId);
            if (fruitData != null && fruitData.getHybridIcon() != null) {
                return fruitData.getHybridIcon();
            }
        }

        return null;
    }

    /**
     * Resets the caches and the current markers, so the next update rewrites the icons even if
     * they are unchanged. Icons already written into the ability instances are left as they are.
     */
    public static void clearCache() {
        cachedTransformIcon = null;
        cachedHybridIcon = null;
        currentTransformIcon = null;
        currentHybridIcon = null;
    }
}
