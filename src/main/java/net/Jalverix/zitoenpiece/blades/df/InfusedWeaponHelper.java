package net.Jalverix.zitoenpiece.blades.df;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.util.LazyOptional;

/**
 * Helper class for finding infused weapons by fruit ID.
 * Provides lookup methods for weapons wielded by players.
 */
public class InfusedWeaponHelper {
    
    /**
     * Finds an infused weapon with a specific fruit ID from the player.
     * Searches: main hand, offhand, then any ZoanSummonEntity owned by the player.
     *
     * @param player The player to search
     * @param fruitId The fruit ID to match (can be null for any zoan fruit)
     * @return The ItemStack if found, null otherwise
     */
    @Nullable
    public static ItemStack findWeaponWithFruit(PlayerEntity player, @Nullable ResourceLocation fruitId) {
        // Check main hand
        ItemStack mainHand = player.func_184614_ca();
        // Hands are checked before summons, and the main hand before the offhand. The first match
        // wins, so a summon is only consulted when neither hand matches.
        if (matchesFruit(mainHand, fruitId)) {
            return mainHand;
        }
        
        // Check offhand
        ItemStack offHand = player.func_184592_cb();
        if (matchesFruit(offHand, fruitId)) {
            return offHand;
        }
        
        // Check player's summons
        if (player.field_70170_p instanceof ServerWorld) {
            // Summons are only searched on a ServerWorld, so on the client this finds hand-held
            // weapons only.
            ZoanSummonEntity summon = findPlayerSummon(player, (ServerWorld) player.field_70170_p, fruitId);
            if (summon != null) {
                // The summon was matched on its own fruit id. Its stored weapon is returned as is
                // and may be empty.
                return summon.getStoredWeapon();
            }
        }
        
        return null;
    }
    
    /**
     * Finds any infused Zoan weapon wielded by the player.
     *
     * @param player The player to search
     * @return The ItemStack if found, null otherwise
     */
    @Nullable
    public static ItemStack findAnyZoanWeapon(PlayerEntity player) {
        // With a null id the hands only match zoan fruits, but any live summon the player owns
        // matches whatever its fruit.
        return findWeaponWithFruit(player, null);
    }
    
    /**
     * Checks if the player has an active summon with a matching fruit.
     *
     * @param player The player to check
     * @param fruitId The fruit ID to match (can be null for any summon)
     * @return true if player has matching active summon
     */
    public static boolean hasActiveSummon(PlayerEntity player, @Nullable ResourceLocation fruitId) {
        // This is always false on the client, since summons are only looked up in a ServerWorld.
        if (!(player.field_70170_p instanceof ServerWorld)) return false;
        return findPlayerSummon(player, (ServerWorld) player.field_70170_p, fruitId) != null;
    }
    
    /**
     * Searches all ZoanSummonEntity in the world to find one owned by the player
     * with a matching fruit ID.
     *
     * @param player The player who should own the summon
     * @param world The ServerWorld to search
     * @param fruitId The fruit ID to match (can be null for any summon)
     * @return The ZoanSummonEntity if found, null otherwise
     */
    @Nullable
    public static ZoanSummonEntity findPlayerSummon(PlayerEntity player, ServerWorld world, @Nullable ResourceLocation fruitId) {
        // Every loaded entity is scanned on each call. When several summons match, the first in
        // iteration order is returned.
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                
                // Check ownership
                if (!summon.func_152114_e(player)) continue;
                // Dead summons are skipped even when the player owns them.
                if (!summon.func_70089_S()) continue;
                
                // Check fruit match
                if (fruitId == null) {
                    // Any summon
                    return summon;
                }
                
                ResourceLocation summonFruit = summon.getFruitResourceLocation();
                // A summon whose fruit id is null never matches a non-null fruitId.
                if (fruitId.equals(summonFruit)) {
                    return summon;
                }
            }
        }
        return null;
    }
    
    /**
     * Checks if an ItemStack matches the given fruit ID.
     * If fruitId is null, checks for any zoan fruit.
     */
    private static boolean matchesFruit(ItemStack stack, @Nullable ResourceLocation fruitId) {
        // A stack that is not infused never matches, even when fruitId is null.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        
        ResourceLocation weaponFruit = InfusedWeaponUtils.getInfusedFruit(stack);
        if (weaponFruit == null) return false;
        
        if (fruitId == null) {
            // Any zoan fruit
            return ZoanFruitRegistry.isZoanFruit(weaponFruit);
        }
        
        return fruitId.equals(weaponFruit);
    }
    
    /**
     * Checks if a player is the owner of an infused weapon.
     *
     * @param player The player to check
     * @param weapon The weapon ItemStack
     * @return true if the player is the owner
     */
    public static boolean isOwner(PlayerEntity player, ItemStack weapon) {
        if (weapon.func_190926_b()) return false;
        
        LazyOptional<IInfusedWeaponData> capOpt = weapon.getCapability(InfusedWeaponCapability.CAPABILITY);
        // A stack without the capability counts as not owned.
        return capOpt.map(cap -> cap.isOwner(player.func_110124_au())).orElse(false);
    }
    
    /**
     * Gets the acceptance level for a player with a specific fruit weapon.
     *
     * @param player The player to check
     * @param fruitId The fruit ID
     * @return The acceptance level (0 if not found)
     */
    public static float getAcceptance(PlayerEntity player, ResourceLocation fruitId) {
        ItemStack weapon = findWeaponWithFruit(player, fruitId);
        // This also catches an empty weapon stored in a summon, giving 0 without reading it.
        if (weapon == null || weapon.func_190926_b()) return 0f;
        return InfusedWeaponUtils.getAcceptance(weapon);
    }
}
