package net.Jalverix.zitoenpiece.network.territory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.TerritoryMapScreen;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryDiscoveryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryEconomy;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Sends the territory atlas to a client. Territory data lives on the server,
 * so the client receives it through this packet.
 *
 * <p>The server pre-checks each declaration candidate's eligibility and fee, so the
 * client map screen can show what the player can actually do instead of letting them
 * discover it via a failed click.
 */
public class STerritoryMapSyncPacket {

    /**
     * One row of territory data.
     *
     * <ul>
     *   <li>{@code status} is the blocker reason when {@code canDeclare} is false
     *       (e.g. "At war", "Fallen - claim it at the core")
     *       and a short fee label when {@code canDeclare} is true.</li>
     * </ul>
     */
    public static class MapEntry {
        public final String territoryId;
        public final String name;
        public final String owner;     // crew/player name or "Unowned"
        public final int level;
        public final String vaultTier;
        public final boolean canDeclare;
        public final String status;    // fee label or blocker reason

        public MapEntry(String territoryId, String name, String owner, int level,
                        String vaultTier, boolean canDeclare, String status) {
            this.territoryId = territoryId; this.name = name; this.owner = owner;
            this.level = level; this.vaultTier = vaultTier; this.canDeclare = canDeclare;
            this.status = status;
        }
    }

    private final List<MapEntry> entries;

    public STerritoryMapSyncPacket(List<MapEntry> entries) { this.entries = entries; }

    /**
     * Lists only territories this player has discovered, skipping faction-owned ones and any
     * without a core position. Sorted by name ignoring case, e.g. "alabasta" comes before
     * "Baratie".
     */
    public static STerritoryMapSyncPacket build(ServerWorld overworld, ServerPlayerEntity player) {
        TerritoryData data = TerritoryData.get(overworld);
        TerritoryDiscoveryData discovery = TerritoryDiscoveryData.get(overworld);
        TerritoryWarData warData = TerritoryWarData.get(overworld);
        List<MapEntry> list = new ArrayList<>();

        // Only show territories the player has discovered
        for (String tid : discovery.getDiscovered(player.func_110124_au())) {
            TerritoryData.TerritoryEntry te = data.getTerritory(tid);
            if (te == null || te.isFactionOwned()) continue; // skip faction territories

            BlockPos core = te.getCorePosition();
            if (core == null) continue;

            // Owner display
            String ownerName;
            if (te.isCrewOwned()) {
                ownerName = te.getCrewName() != null ? te.getCrewName() : "Unknown";
            } else if (te.getOwnerUUID() != null) {
                ServerPlayerEntity owner = overworld.func_73046_m().func_184103_al()
                    .func_177451_a(te.getOwnerUUID());
                // An owner who is not online shows as the first 8 characters of their UUID, e.g.
                // "3f2a9c1e".
                ownerName = owner != null ? owner.func_146103_bH().getName() : te.getOwnerUUID().toString().substring(0, 8);
            } else {
                ownerName = "Unowned";
            }

            // Vault tier from the current treasury holder
            TerritoryData.TerritoryEntry vaultTe = data.getTerritory(data.getTreasuryHolderId(tid));
            String vaultTier = vaultTe != null ? TerritoryEconomy.getVaultTier(TerritoryEconomy.getVaultValue(vaultTe))
                    : "Empty";

            // Declaration eligibility - status carries the fee or the blocker reason
            // so the button tooltip can show either.
            boolean canDeclare = false;
            String status;
            // Checks run in order: fallen, then at war, then the full validation. The first that
            // applies sets status, so a fallen territory never reaches validateDeclaration.
            if (warData.getFallen(tid) != null) status = "\u00a7cFallen - claim it at the core";
            else if (warData.isInvolvedInWar(tid)) status = "\u00a7cAt war";
            else {
                String blocker = TerritoryWarManager.validateDeclaration(overworld, player, tid);
                // A null blocker means declaring is allowed. Status then carries the fee for this
                // territory's level instead of a reason.
                if (blocker == null) {
                    canDeclare = true;
                    status = "\u00a7eFee: " + TerritoryEconomy.format(TerritoryLevelPerks.getWarFee(te.getLevel())) + " Belly";
                }
                else status = blocker;
            }

            list.add(new MapEntry(tid, te.getDisplayName(), ownerName, te.getLevel(), vaultTier, canDeclare, status));
        }
        list.sort(Comparator.comparing(e -> e.name.toLowerCase()));
        return new STerritoryMapSyncPacket(list);
    }

    /**
     * Field order and string caps (64/64/64/32/256) must match decode exactly, or every later
     * entry is read misaligned.
     */
    public static void encode(STerritoryMapSyncPacket msg, PacketBuffer buf) {
        buf.func_150787_b(msg.entries.size());
        for (MapEntry e : msg.entries) {
            buf.func_211400_a(e.territoryId, 64);
            buf.func_211400_a(e.name, 64);
            buf.func_211400_a(e.owner, 64);
            buf.func_150787_b(e.level);
            buf.func_211400_a(e.vaultTier, 32);
            buf.writeBoolean(e.canDeclare);
            buf.func_211400_a(e.status, 256);
        }
    }

    public static STerritoryMapSyncPacket decode(PacketBuffer buf) {
        // Reads fields in the same order encode writes them: id, name, owner, level, vault tier,
        // canDeclare, status.
        int count = buf.func_150792_a();
        List<MapEntry> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new MapEntry(
                buf.func_150789_c(64), buf.func_150789_c(64), buf.func_150789_c(64),
                buf.func_150792_a(), buf.func_150789_c(32), buf.readBoolean(),
                buf.func_150789_c(256)));
        }
        return new STerritoryMapSyncPacket(list);
    }

    public static void handle(STerritoryMapSyncPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work runs on the main thread. DistExecutor plus the nested ClientHandler keep
        // TerritoryMapScreen from being loaded on a dedicated server.
        ctx.get().enqueueWork(() ->
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(msg)));
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handle(STerritoryMapSyncPacket msg) {
            TerritoryMapScreen.open(msg.entries);
        }
    }
}
