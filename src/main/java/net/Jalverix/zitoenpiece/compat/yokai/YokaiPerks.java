/*
 * Keeps a player's unlocked Yokai abilities in step with their WG rank. perksFor maps a rank to
 * ability ids, and allPerks lists every managed id. apply walks that full list, resolves each id
 * in the yokai namespace, and grants or revokes to match the rank. Abilities that are not
 * registered are left untouched.
 */
package net.Jalverix.zitoenpiece.compat.yokai;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Rank -> Yokai-perk mapping.
 * Applies Yokai abilities directly to a player based on their rank.
 */
public final class YokaiPerks {

    private static final String MODID = "yokai";
    private static final String SHALLOWS   = "shallows_passive_bonuses";
    private static final String IMMUNITIES = "abyss_immunities";
    private static final String GATE       = "abyssal_gate";
    private static final String IMMORTALITY = "immortality";

    private YokaiPerks() {}

    public static List<String> perksFor(@Nullable WGRank rank) {
        // A null rank, like any unlisted rank, grants nothing, so apply revokes any of the four
        // perks it finds unlocked.
        if (rank == null) return Collections.emptyList();
        switch (rank) {
            case GODS_BLADE:
                return Collections.singletonList(SHALLOWS);
            // These three ranks share the full set of four perks.
            case HOLY_KNIGHT:
            case HK_SUPREME_COMMANDER:
            case GOROSEI:
                return Arrays.asList(SHALLOWS, IMMUNITIES, GATE, IMMORTALITY);
            default:
                return Collections.emptyList();
        }
    }

    public static List<String> allPerks() {
        return Arrays.asList(SHALLOWS, IMMUNITIES, GATE, IMMORTALITY);
    }

    /**
     * Grant/revoke Yokai perks to match this player's rank.
     * Idempotent.
     */
    public static void apply(ServerPlayerEntity player, @Nullable WGRank rank) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return;

        List<String> granted = perksFor(rank);

        // Iterating every managed perk rather than only the granted ones is what lets apply revoke
        // perks from a demoted player: going from HOLY_KNIGHT to GODS_BLADE keeps
        // shallows_passive_bonuses and removes the other three.
        for (String id : allPerks()) {
            AbilityCore<?> core = resolve(id);
            if (core == null) continue; // Yokai ability not registered

            boolean shouldHave = granted.contains(id);
            boolean hasIt      = data.hasUnlockedAbility(core);

            if (shouldHave && !hasIt) {
                // Grants with the COMMAND unlock type.
                data.addUnlockedAbility(core, AbilityUnlock.COMMAND);
            } else if (!shouldHave && hasIt) {
                data.removeUnlockedAbility(core);
                data.removeEquippedAbility(core);
                data.removePassiveAbility(core);
            }
        }
    }

    @Nullable
    private static AbilityCore<?> resolve(String path) {
        return AbilityCore.get(new ResourceLocation(MODID, path));
    }
}
