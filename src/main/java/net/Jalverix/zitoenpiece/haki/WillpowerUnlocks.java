package net.Jalverix.zitoenpiece.haki;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import net.Jalverix.zitoenpiece.haki.willpower.IWillpowerData;
import net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability;
import net.minecraft.entity.player.PlayerEntity;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;

/**
 * Helper that filters {@link ModHakiTalents} to the set the player can see/buy.
 */
public final class WillpowerUnlocks {
    private WillpowerUnlocks() {}

    /**
     * Returns the list of talents the player has NOT yet unlocked in this category,
     * AND whose requirement they currently satisfy.
     */
    public static List<HakiTalent> getVisibleTalents(PlayerEntity player, HakiCategory category) {
        IHakiData hakiData = HakiDataCapability.get(player);
        IWillpowerData wpData = WillpowerDataCapability.get(player).orElse(null);
        // Missing data gives an empty, immutable list, so callers should not modify the result.
        if (hakiData == null || wpData == null) return Collections.emptyList();
        return ModHakiTalents.getByCategory(category).stream()
                .filter(t -> t.getRequirement().test(player, hakiData))
                .filter(t -> !wpData.isTalentUnlocked(t.getId()))
                .collect(Collectors.toList());
    }
}
