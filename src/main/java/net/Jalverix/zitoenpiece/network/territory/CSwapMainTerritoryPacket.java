/*
 * Client request to promote a captured sub-territory, picked by its core position, to be the main
 * territory, which turns the current main into a sub. On the server thread, handle checks range,
 * the core, manage rights on the sub, and that the entry is a sub with slot cost 3. It also
 * refuses if either territory is at war or fallen, or if the promoted territory's level yields too
 * few sub slots for the rearranged set. Only after all of these checks does it call
 * swapMainAndSub. Results reach the player only as chat messages; no sync packet is sent.
 */
package net.Jalverix.zitoenpiece.network.territory;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.world.TerritoryAccess;
import net.Jalverix.zitoenpiece.data.world.TerritoryData;
import net.Jalverix.zitoenpiece.data.world.TerritoryLevelPerks;
import net.Jalverix.zitoenpiece.data.world.TerritoryWarData;
import net.Jalverix.zitoenpiece.tileentities.TerritoryCoreBlockEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

public class CSwapMainTerritoryPacket {

    private final BlockPos pos;

    public CSwapMainTerritoryPacket(BlockPos pos) {
        this.pos = pos;
    }

    public static void encode(CSwapMainTerritoryPacket msg, PacketBuffer buf) {
        buf.func_179255_a(msg.pos);
    }

    public static CSwapMainTerritoryPacket decode(PacketBuffer buf) {
        return new CSwapMainTerritoryPacket(buf.func_179259_c());
    }

    public static void handle(CSwapMainTerritoryPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            ServerWorld world = player.func_71121_q();
            // Squared distance to the block centre must be within 64 squared, so requests from
            // farther than 64 blocks are silently dropped.
            if (player.func_70092_e(msg.pos.func_177958_n() + 0.5, msg.pos.func_177956_o() + 0.5, msg.pos.func_177952_p() + 0.5) > 64 * 64) return;
            TileEntity te = world.func_175625_s(msg.pos);
            if (!(te instanceof TerritoryCoreBlockEntity)) return;
            String subId = ((TerritoryCoreBlockEntity) te).getTerritoryId();
            if (subId == null || subId.isEmpty()) return;

            TerritoryData data = TerritoryData.get(world);
            // Manage rights are checked against the sub's id, not against its parent main.
            if (!TerritoryAccess.canManage(world, subId, player)) {
                player.func_145747_a(new StringTextComponent("§cYou cannot manage this territory!"), player.func_110124_au());
                return;
            }
            TerritoryData.TerritoryEntry sub = data.getTerritory(subId);
            // A missing entry produces the same "already a main territory" message as a real main.
            if (sub == null || !sub.isSubTerritory()) {
                player.func_145747_a(new StringTextComponent("§cThis is already a main territory!"), player.func_110124_au());
                return;
            }
            // Only captured territories (slot cost 3) may be promoted
            if (sub.getSlotCost() != 3) {
                player.func_145747_a(new StringTextComponent("§cOnly captured territories can be promoted to your main territory."), player.func_110124_au());
                return;
            }
            String mainId = sub.getParentTerritoryId();
            TerritoryData.TerritoryEntry main = data.getTerritory(mainId);
            if (main == null) return;

            TerritoryWarData warData = TerritoryWarData.get(world);
            // Both ids are checked. An active war or a fallen record on either side blocks the
            // swap.
            if (warData.isInvolvedInWar(subId) || warData.isInvolvedInWar(mainId)
                    || warData.getFallen(subId) != null || warData.getFallen(mainId) != null) {
                player.func_145747_a(new StringTextComponent("§cYou cannot restructure your territories during a war!"), player.func_110124_au());
                return;
            }

            int futureUsed = data.countUsedSlots(mainId) - Math.max(1, sub.getSlotCost())
                    + 3;
            int futureMax = TerritoryLevelPerks.getSubSlots(sub.getLevel());
            // The limit comes from the promoted sub's level. For example, a level granting 5 slots
            // with 7 projected rejects with "(7/5 slots after the swap)".
            if (futureUsed > futureMax) {
                player.func_145747_a(new StringTextComponent("§cThe promoted territory is too low level to hold all your sub-territories! ("
                        + futureUsed + "/" + futureMax + " slots after the swap)"), player.func_110124_au());
                return;
            }

            data.swapMainAndSub(mainId, subId);
            // The message uses the display names of the two entries read before the swap.
            player.func_145747_a(new StringTextComponent("§a'" + sub.getDisplayName() + "' is now your main territory. '"
                    + main.getDisplayName() + "' became a sub-territory."), player.func_110124_au());
        });
        ctx.get().setPacketHandled(true);
    }
}
