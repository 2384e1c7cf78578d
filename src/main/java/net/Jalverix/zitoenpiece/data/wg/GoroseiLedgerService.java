/*
 * Counts failures in the world's Gorosei ledger while the ledger is armed. Once the count reaches
 * five, it removes one living NPC Gorosei picked at random. The removal updates OldGenerationData,
 * resyncs ranks through OldGenRankSync, resets the ledger and announces the name to every player
 * as a system message.
 */
package net.Jalverix.zitoenpiece.data.wg;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.minecraft.util.Util;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public final class GoroseiLedgerService {

    private static final int FAILURE_THRESHOLD = 5;
    private static final Random RANDOM = new Random();

    private GoroseiLedgerService() {}

    public static void onFailure(ServerWorld world) {
        if (world == null) return;
        WGData wg = WGData.get(world);
        if (!wg.isGoroseiLedgerArmed()) return;

        int count = wg.addGoroseiFailure();
        // Uses the count that addGoroseiFailure returns: 4 stops here, while 5 or more goes on to
        // a removal.
        if (count < FAILURE_THRESHOLD) return;

        removeGorosei(world, wg);
    }

    private static void removeGorosei(ServerWorld world, WGData wg) {
        OldGenerationData oldGen = OldGenerationData.get(world);
        // This exit and the empty check below both skip resetGoroseiLedger, so the count stays at
        // or above the threshold and the next failure tries again.
        if (oldGen == null || !oldGen.isInitialized()) return;

        List<OldGenerationData.NpcGorosei> alive = new ArrayList<>();
        for (OldGenerationData.NpcGorosei g : oldGen.getNpcGorosei()) {
            if (g.isAlive()) alive.add(g);
        }
        if (alive.isEmpty()) return;

        // Picks uniformly among the living NPCs; nextInt needs a positive bound, which the empty
        // check above ensures.
        OldGenerationData.NpcGorosei doomed = alive.get(RANDOM.nextInt(alive.size()));
        oldGen.killNpcGorosei(doomed.name);
        OldGenRankSync.sync(world);
        wg.resetGoroseiLedger();

        world.func_73046_m().func_184103_al().func_232641_a_(
                new StringTextComponent(
                        TextFormatting.DARK_RED + doomed.name
                                + " has been removed from the Five Elders."),
                ChatType.SYSTEM, Util.field_240973_b_);
    }
}
