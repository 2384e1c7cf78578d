/*
 * Client-to-server request that edits one territory's permission rules through its core block. The
 * client names a core position, an operation, a target category and value, and an action and
 * state. On the server thread, handle checks the sender's distance, that a core with a territory
 * id is at that position, and that the sender can manage it. It then turns the category and value
 * into a canonical target key and applies add, set or remove on TerritoryData. Only a change that
 * was actually applied is answered with a permissions sync sent to the sender alone.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryPermissionEvaluator;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;

public class CSetTerritoryPermissionPacket {

    /**
     * Operation codes carried in op. Any other byte makes handle return without changing data or
     * sending a sync.
     */
    public static final byte OP_ADD = 0;
    public static final byte OP_SET = 1;
    public static final byte OP_REMOVE = 2;

    private final BlockPos pos;
    private final byte op;
    private final String category;
    private final String value;
    /**
     * Action name and state byte; handle reads both only for OP_SET, where state goes through
     * PermissionState.fromByte.
     */
    private final String action;
    private final byte state;

    public CSetTerritoryPermissionPacket(BlockPos pos, byte op, String category, String value, String action, byte state) {
        this.pos = pos;
        this.op = op;
        this.category = category;
        this.value = value;
        this.action = action;
        this.state = state;
    }

    /**
     * Writes the fields in exactly the order decode reads them. Changing one side alone shifts
     * every later field.
     */
    public static void encode(CSetTerritoryPermissionPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
        buf.writeByte(msg.op);
        buf.func_180714_a(msg.category);
        buf.func_180714_a(msg.value);
        buf.func_180714_a(msg.action);
        buf.writeByte(msg.state);
    }

    public static CSetTerritoryPermissionPacket decode(PacketBuffer buf) {
        // Reads category, value and action with caps of 32, 64 and 16 characters, so a longer
        // string from the client fails decoding and never reaches handle.
        return new CSetTerritoryPermissionPacket(buf.func_179259_c(), buf.readByte(),
                buf.func_150789_c(32), buf.func_150789_c(64), buf.func_150789_c(16), buf.readByte());
    }

    public static void handle(CSetTerritoryPermissionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main server thread because it touches the world and saved
        // data. setPacketHandled below runs immediately, before this queued work.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ServerWorld world = player.func_71121_q();
            // Compares the squared distance to the block centre with 64 squared, so a request from
            // more than 64 blocks away is dropped without any message.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64 * 64) return;
            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            String territoryId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (territoryId == null || territoryId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);
            // Manage rights are checked before the entry is loaded. Later rejections are mostly
            // silent, so this is one of the few failures the player is told about.
            if (!TerritoryAccess.canManage(world, territoryId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }

            TerritoryData.TerritoryEntry entry = data.getTerritory(territoryId);
            if (entry == null) return;

            // A null key means the target was rejected. normalizeTargetKey only messages the
            // player for bad player or crew names; every other rejection ends here silently.
            String targetKey = normalizeTargetKey(world, player, entry, msg.category, msg.value);
            if (targetKey == null) return;

            switch (msg.op) {
                case OP_ADD:
                    // A false result from addPermissionTarget is reported to the player as the
                    // 30-rule limit, and no sync is sent.
                    if (!data.addPermissionTarget(territoryId, targetKey)) {
                        player.func_145747_a(new StringTextComponent("§cPermission rule limit reached! (30)"), player.func_110124_au());
                        return;
                    }
                    break;
                case OP_SET:
                    // The action must exactly match one entry of TerritoryData.ALL_ACTIONS, or the
                    // request is dropped.
                    if (!isValidAction(msg.action)) return;
                    data.setPermissionState(territoryId, targetKey, msg.action,
                            TerritoryData.PermissionState.fromByte(msg.state));
                    break;
                case OP_REMOVE:
                    data.removePermissionTarget(territoryId, targetKey);
                    break;
                default:
                    return;
            }

            // Reached only after one of the three operations has run. The sync is built from the
            // entry fetched above and goes to the sender alone.
            ModNetwork.sendToPlayer(STerritoryPermissionsSyncPacket.build(player, msg.pos, entry), player);
        });
        ctx.get().setPacketHandled(true);
    }

    /**
     * Linear, case-sensitive scan. A null action never matches, because equals(null) returns
     * false.
     */
    private static boolean isValidAction(String action) {
        for (String valid : TerritoryData.ALL_ACTIONS) {
            if (valid.equals(action)) return true;
        }
        return false;
    }

    /** Maps the network category/value into a canonical target key, or null
     *  when it is invalid. A "key" value must already exist on the territory;
     *  every other key is rebuilt here. */
    private static String normalizeTargetKey(ServerWorld world, ServerPlayerEntity sender,
                                             TerritoryData.TerritoryEntry entry,
                                             String category, String value) {
        switch (category) {
            case "key":
                // Here the client refers to an existing rule by its stored key, such as a
                // "crew:..." key it received earlier. That key is returned unchanged only if the
                // territory's permission map already contains it, which lets existing rules be set
                // or removed without resolving the target again.
                return entry.getPermissions().containsKey(value) ? value : null;
            case "player":
                // Player names must be 1 to 16 characters long.
                if (value.isEmpty() || value.length() > 16) {
                    sender.func_145747_a(new StringTextComponent("§cInvalid player name."), sender.func_110124_au());
                    return null;
                }
                // Resolves the name through the server's online player list. The stored key uses
                // the player's UUID, not the typed name, giving "player:<uuid>".
                ServerPlayerEntity target = world.func_73046_m().func_184103_al().func_152612_a(value);
                if (target == null) {
                    sender.func_145747_a(new StringTextComponent("§cPlayer '" + value + "' must be online to be added."), sender.func_110124_au());
                    return null;
                }
                return "player:" + target.func_110124_au();
            case "crew":
                // Crew names are only length-checked (1 to 32 characters) and are stored as typed
                // after a "crew:" prefix.
                if (value.isEmpty() || value.length() > 32) {
                    sender.func_145747_a(new StringTextComponent("§cInvalid crew name."), sender.func_110124_au());
                    return null;
                }
                return "crew:" + value;
            case "rank":
                // The value must contain exactly one colon, as "marine:<rank>" or
                // "revolutionary:<rank>". The rank part must match an enum constant name exactly,
                // because valueOf is case-sensitive and throws on anything else.
                String[] parts = value.split(":");
                if (parts.length != 2) return null;
                if ("marine".equals(parts[0])) {
                    try { FactionHelper.MarineRank.valueOf(parts[1]); } catch (IllegalArgumentException e) { return null; }
                    return "rank:marine:" + parts[1];
                }
                if ("revolutionary".equals(parts[0])) {
                    try { FactionHelper.RevolutionaryRank.valueOf(parts[1]); } catch (IllegalArgumentException e) { return null; }
                    return "rank:revolutionary:" + parts[1];
                }
                return null;
            case "faction":
                // The faction value must be one of TerritoryPermissionEvaluator.ALL_FACTION_KEYS.
                if (!TerritoryPermissionEvaluator.ALL_FACTION_KEYS.contains(value)) return null;
                return "faction:" + value;
            case "everyone":
                // The value is ignored here; every "everyone" request maps to the same single key.
                return "everyone";
            default:
                return null;
        }
    }
}
