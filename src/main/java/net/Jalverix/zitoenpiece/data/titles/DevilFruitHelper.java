/*
 * Answers whether a player has a given devil fruit, by item or by id, through the mineminenomi
 * devil fruit capability. Both checks return false when the capability is missing, and
 * hasSecondFruit is constant.
 */
package net.Jalverix.zitoenpiece.data.titles;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class DevilFruitHelper {

    public static boolean hasFruit(PlayerEntity player, AkumaNoMiItem fruitItem) {
        IDevilFruit df = DevilFruitCapability.get(player);
        if (df == null) return false;
        
        return df.hasDevilFruit(fruitItem);
    }
    
    /**
     * Also returns false when the player has no fruit, since the empty optional falls through to
     * orElse(false).
     */
    public static boolean hasFruit(PlayerEntity player, ResourceLocation fruitId) {
        IDevilFruit df = DevilFruitCapability.get(player);
        if (df == null) return false;
        
        // Compare against the player's devil fruit id
        return df.getDevilFruit().map(id -> id.equals(fruitId)).orElse(false);
    }
    
    public static boolean hasSecondFruit(PlayerEntity player) {
        // Always false
        return false;
    }
}
