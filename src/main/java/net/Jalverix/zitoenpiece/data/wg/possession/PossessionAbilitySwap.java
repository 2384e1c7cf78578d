package net.Jalverix.zitoenpiece.data.wg.possession;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * While possessing, the possessor can use the victim's ability
 * loadout (the body that is being worn). This swaps the possessor's equipped
 * ability slots to hold a snapshot of the possessed player's equipped
 * abilities, then restores the possessor's own loadout on end.
 *
 * Saved in-memory only (mirrors {@link PossessionManager}): a crash mid-possession
 * drops the saved bar along with the pairing itself.
 */
public final class PossessionAbilitySwap {

    /**
     * Keyed by possessor UUID. An entry here means a swap is active, and it stops a second
     * snapshot from overwriting the possessor's own bar.
     */
    private static final Map<UUID, IAbility[]> savedBars = new HashMap<>();

    private PossessionAbilitySwap() {}

    private static int slotCount() {
        // This is the total number of equipped slots at 8 per bar. For example, 3 configured bars
        // give 24 slots.
        return CommonConfig.INSTANCE.getAbilityBars() * 8;
    }

    private static boolean isDominion(IAbility ability) {
        return ability != null && ability.getCore() == ModAbilities.DOMINION.get();
    }

    /** Swap the possessor's loadout to the target's. Idempotent per possessor. */
    public static void swapIn(ServerPlayerEntity possessor, ServerPlayerEntity target) {
        IAbilityData mine = AbilityDataCapability.get(possessor);
        IAbilityData theirs = AbilityDataCapability.get(target);
        if (mine == null || theirs == null) return;
        // The possessor's slots already hold the victim's abilities, so taking a snapshot again
        // would lose the possessor's own bar.
        if (savedBars.containsKey(possessor.func_110124_au())) return;

        int n = slotCount();
        // The snapshot is taken before any slot is overwritten, so it holds only the possessor's
        // own abilities.
        IAbility[] saved = new IAbility[n];
        for (int i = 0; i < n; i++) saved[i] = mine.getEquippedAbility(i);
        savedBars.put(possessor.func_110124_au(), saved);

        for (int i = 0; i < n; i++) {
            // Slots holding the possessor's own Dominion keep it.
            if (isDominion(saved[i])) continue;
            mine.setEquippedAbility(i, theirs.getEquippedAbility(i));
        }
        sync(possessor);
    }

    /** Restore the possessor's own loadout. No-op if nothing was saved. */
    public static void swapOut(ServerPlayerEntity possessor) {
        // The entry is removed first, so a second swapOut finds nothing and returns.
        IAbility[] saved = savedBars.remove(possessor.func_110124_au());
        if (saved == null) return;
        IAbilityData mine = AbilityDataCapability.get(possessor);
        if (mine == null) return;
        for (int i = 0; i < saved.length; i++) mine.setEquippedAbility(i, saved[i]);
        sync(possessor);
    }

    private static void sync(ServerPlayerEntity player) {
        // This sends only to the possessor, so their client shows the swapped bar.
        WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), AbilityDataCapability.get(player)), player);
    }
}
