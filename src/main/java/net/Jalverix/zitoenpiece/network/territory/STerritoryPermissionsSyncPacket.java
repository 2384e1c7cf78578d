/*
 * Builds a territory's permission rules on the server, sends them, and hands them to the client's
 * core screen. build turns each permission entry into a PermRule holding its key, a display name
 * and one state byte per action in TerritoryData.ALL_ACTIONS, grouped by key category. encode
 * writes the position, the rule count, then each rule's key, name and exactly ALL_ACTIONS.length
 * bytes. decode reads them back in that order and assumes both sides have the same ALL_ACTIONS
 * length. handle delivers the result to TerritoryCoreScreen.acceptPermissions on the client
 * thread.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryCoreScreen;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sends a territory's permission map to the client for display. Permissions live
 * on the server (territory data), so this is the way the client sees what rules
 * are configured. A simple list of rules, each keyed by a permission grant key,
 * with a short display name and a full set of per-action states.
 */
public class STerritoryPermissionsSyncPacket {

    public static class PermRule {
        public final String key;          // grant key, e.g. player:<uuid>
        public final String displayName;  // resolved player name or ""
        public final byte[] states;       // one per TerritoryData.ALL_ACTIONS, in the same order

        public PermRule(String key, String displayName, byte[] states) {
            this.key = key; this.displayName = displayName; this.states = states;
        }
    }

    private final BlockPos pos;
    private final List<PermRule> rules;

    public STerritoryPermissionsSyncPacket(BlockPos pos, List<PermRule> rules) {
        this.pos = pos; this.rules = rules;
    }

    public static STerritoryPermissionsSyncPacket build(ServerPlayerEntity viewer, BlockPos pos,
                                                        TerritoryData.TerritoryEntry te) {
        List<PermRule> rules = new ArrayList<>();

        // Build a sorted list of permission keys for stable display
        List<Map.Entry<String, TerritoryData.PermissionSet>> sorted = new ArrayList<>(te.getPermissions().entrySet());
        // Sort: players first, then crews, then ranks, then factions, then everything else
        sorted.sort((a, b) -> {
            // List.sort is stable, so rules in the same category keep the permission map's
            // iteration order; only the category is compared.
            int oa = categoryOrder(a.getKey());
            int ob = categoryOrder(b.getKey());
            return Integer.compare(oa, ob);
        });

        for (Map.Entry<String, TerritoryData.PermissionSet> e : sorted) {
            String key = e.getKey();
            // The array is sized from ALL_ACTIONS so states[i] always matches ALL_ACTIONS[i],
            // which decode relies on when it rebuilds the array.
            byte[] states = new byte[TerritoryData.ALL_ACTIONS.length];
            for (int i = 0; i < TerritoryData.ALL_ACTIONS.length; i++) {
                states[i] = e.getValue().getState(TerritoryData.ALL_ACTIONS[i]).toByte();
            }
            rules.add(new PermRule(key, resolveDisplayName(viewer, key), states));
        }
        return new STerritoryPermissionsSyncPacket(pos, rules);
    }

    /**
     * Maps a key prefix to its sort rank, for example "crew:..." gives 1; a key with none of the
     * four prefixes gives 4 and sorts last.
     */
    private static int categoryOrder(String key) {
        if (key.startsWith("player:")) return 0;
        if (key.startsWith("crew:")) return 1;
        if (key.startsWith("rank:")) return 2;
        if (key.startsWith("faction:")) return 3;
        return 4;
    }

    /**
     * Only player keys get a name: an online player gives their profile name, an offline one the
     * first eight characters of the UUID text, and text that fails UUID parsing is returned
     * unchanged.
     */
    private static String resolveDisplayName(ServerPlayerEntity viewer, String key) {
        if (!key.startsWith("player:")) return "";
        String uuidStr = key.substring("player:".length());
        try {
            UUID uuid = UUID.fromString(uuidStr);
            net.minecraft.server.MinecraftServer server = viewer.func_184102_h();
            // With no server reference the lookup is skipped and the short UUID form is returned.
            ServerPlayerEntity p = server != null ? server.func_184103_al().func_177451_a(uuid) : null;
            if (p != null) return p.func_146103_bH().getName();
            return uuidStr.substring(0, 8);
        } catch (IllegalArgumentException e) {
            return uuidStr;
        }
    }

    public static void encode(STerritoryPermissionsSyncPacket msg, PacketBuffer buf) {
        // The position is written first and goes with the rules to acceptPermissions on the
        // client.
        buf.func_179255_a(msg.pos);
        buf.func_150787_b(msg.rules.size());
        for (PermRule r : msg.rules) {
            buf.func_180714_a(r.key);
            buf.func_180714_a(r.displayName);
            // Always write full ALL_ACTIONS count for simplicity
            for (int i = 0; i < TerritoryData.ALL_ACTIONS.length; i++) {
                // Missing states are padded with 0 and extra ones are dropped, so every rule takes
                // exactly ALL_ACTIONS.length bytes, matching what decode reads.
                buf.writeByte(i < r.states.length ? r.states[i] : 0);
            }
        }
    }

    public static STerritoryPermissionsSyncPacket decode(PacketBuffer buf) {
        // Fields must be read in exactly the order encode writes them.
        BlockPos pos = buf.func_179259_c();
        int count = buf.func_150792_a();
        List<PermRule> rules = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String key = buf.func_150789_c(128);
            String name = buf.func_150789_c(64);
            byte[] states = new byte[TerritoryData.ALL_ACTIONS.length];
            for (int j = 0; j < states.length; j++) {
                states[j] = buf.readByte();
            }
            rules.add(new PermRule(key, name, states));
        }
        return new STerritoryPermissionsSyncPacket(pos, rules);
    }

    public static void handle(STerritoryPermissionsSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // enqueueWork runs the update on the main thread, and DistExecutor limits the client
        // screen call to the client side.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(STerritoryPermissionsSyncPacket msg) {
            TerritoryCoreScreen.acceptPermissions(msg.pos, msg.rules);
        }
    }
}
