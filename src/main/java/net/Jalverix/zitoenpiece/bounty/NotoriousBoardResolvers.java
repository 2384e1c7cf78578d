package net.Jalverix.zitoenpiece.bounty;

import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Reusable {@link BoardResolver} strategies, exposed as static factories.
 */
public class NotoriousBoardResolvers {

    /**
     * Warlord rule: while the named warlord is alive the hunt sits on the contract list;
     * otherwise it goes to the bounty wall.
     */
    public static BoardResolver warlordAware(String oldGenName) {
        // The warlord check runs on each resolve call, not when the resolver is built, so the
        // board follows the warlord's current state.
        return figure -> isActiveWarlord(oldGenName) ? BoardType.CONTRACT_LIST : BoardType.BOUNTY_BOARD;
    }

    /**
     * Holy Knight rule: while the named Holy Knight is alive the hunt sits on the contract
     * list; otherwise it is unlisted.
     */
    public static BoardResolver holyKnightAware(String oldGenName) {
        return figure -> isActiveHolyKnight(oldGenName) ? BoardType.CONTRACT_LIST : BoardType.UNLISTED;
    }

    /**
     * Rank-generic rule for a WG seat-holder: the hunt sits on the contract list while the
     * holder of the given seat is alive, and is unlisted otherwise.
     */
    public static BoardResolver oldGenSeatAware(String oldGenName, WGRank seat) {
        return figure -> isSeatHolderAlive(oldGenName, seat) ? BoardType.CONTRACT_LIST : BoardType.UNLISTED;
    }

    /** True while the named charge exists in the current world's dossier and is alive. */
    public static boolean isSeatHolderAlive(String oldGenName, WGRank seat) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // With no running server or an uninitialized dossier, every check here reports not alive,
        // so seat-bound hunts fall to their "not alive" board.
        if (server == null) return false;
        OldGenerationData oldGen = OldGenerationData.get(server.func_241755_D_());
        if (oldGen == null || !oldGen.isInitialized()) return false;
        // Only HOLY_KNIGHT and GOROSEI seats are searched; any other seat always reports not
        // alive. The first entry whose name matches decides, even when a later entry has the same
        // name.
        if (seat == WGRank.HOLY_KNIGHT) {
            for (OldGenerationData.NpcHolyKnight hk : oldGen.getNpcHolyKnights()) {
                if (hk.name.equals(oldGenName)) return hk.isAlive();
            }
        } else if (seat == WGRank.GOROSEI) {
            for (OldGenerationData.NpcGorosei g : oldGen.getNpcGorosei()) {
                if (g.name.equals(oldGenName)) return g.isAlive();
            }
        }
        return false;
    }

    /** True while a Holy Knight with the given name is alive in the current world. */
    public static boolean isActiveHolyKnight(String oldGenName) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;
        OldGenerationData oldGen = OldGenerationData.get(server.func_241755_D_());
        if (oldGen == null || !oldGen.isInitialized()) return false;
        for (OldGenerationData.NpcHolyKnight hk : oldGen.getNpcHolyKnights()) {
            // Unlike isSeatHolderAlive, this keeps scanning past a dead match, so any living entry
            // with the name counts.
            if (hk.name.equals(oldGenName) && hk.isAlive()) return true;
        }
        return false;
    }

    /** True while a warlord with the given name is alive in the current world. */
    public static boolean isActiveWarlord(String oldGenName) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return false;
        OldGenerationData oldGen = OldGenerationData.get(server.func_241755_D_());
        if (oldGen == null || !oldGen.isInitialized()) return false;
        for (OldGenerationData.NpcWarlord w : oldGen.getNpcWarlords()) {
            if (w.name.equals(oldGenName) && w.isAlive()) return true;
        }
        return false;
    }
}
