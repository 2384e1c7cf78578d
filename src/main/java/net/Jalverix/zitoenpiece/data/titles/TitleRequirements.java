/*
 * hasYami checks the player for the ModAbilities.YAMI_YAMI_NO_MI fruit item through
 * DevilFruitHelper, and TitleDefinition.canEquip uses it for requiresYami.
 */
package net.Jalverix.zitoenpiece.data.titles;

import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.init.ModAbilities;

public class TitleRequirements {

    public static boolean hasYami(PlayerEntity player) {
        return DevilFruitHelper.hasFruit(player, ModAbilities.YAMI_YAMI_NO_MI);
    }
}
