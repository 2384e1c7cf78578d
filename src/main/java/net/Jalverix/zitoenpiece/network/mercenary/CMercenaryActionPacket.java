/*
 * Carries a button press from the mercenary dialogue screen to the server as an entity id plus an
 * action string. handle runs on the server thread. It resolves the entity in the sender's world,
 * makes sure it is still a non-fleeing UnnamedMercenaryEntity within reach, and otherwise tells
 * the player he is no longer listening. Only the "contracts" action does anything; it opens the
 * CONTRACT_LIST bounty board.
 */
package net.Jalverix.zitoenpiece.network.mercenary;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.bounty.BoardType;
import net.Jalverix.zitoenpiece.bounty.BountyBoardOpener;
import net.Jalverix.zitoenpiece.entities.UnnamedMercenaryEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Generic client → server action packet for the mercenary dialogue screen.
 * The "action" string identifies which button was pressed:
 *  - "contracts" → opens CONTRACT_LIST bounty board server-side
 */
public class CMercenaryActionPacket {

    /**
     * The client must send exactly this string; any other value passes the checks but triggers
     * nothing.
     */
    public static final String ACTION_CONTRACTS = "contracts";

    private final int entityId;
    private final String action;

    public CMercenaryActionPacket(int entityId, String action) {
        this.entityId = entityId;
        this.action = action;
    }

    public static void encode(CMercenaryActionPacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.entityId);
        buffer.func_180714_a(packet.action);
    }

    public static CMercenaryActionPacket decode(PacketBuffer buffer) {
        int entityId = buffer.readInt();
        // Reads at most 32 characters, so an action string longer than that fails to decode.
        String action = buffer.func_150789_c(32);
        return new CMercenaryActionPacket(entityId, action);
    }

    public static void handle(CMercenaryActionPacket packet, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            // The entity is looked up in the sender's own server world, so an id from another
            // dimension does not resolve.
            Entity entity = player.func_71121_q().func_73045_a(packet.entityId);
            // Squared distance above 64 means farther than 8 blocks. For example, a player 9
            // blocks away gives 81 and is refused, while one exactly 8 blocks away gives 64 and
            // passes.
            if (!(entity instanceof UnnamedMercenaryEntity)
                    || ((UnnamedMercenaryEntity) entity).isFleeing()
                    || player.func_70068_e(entity) > 64.0) {
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.GRAY + "He is no longer listening."), player.func_110124_au());
                return;
            }

            // Unrecognised actions are dropped silently, with no message to the player.
            if (ACTION_CONTRACTS.equals(packet.action)) {
                BountyBoardOpener.open(player, BoardType.CONTRACT_LIST);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
