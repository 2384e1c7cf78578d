/*
 * Handles an empty client request that makes the server reply with the sender's dossier. Inside
 * the queued task, handle fetches the sender's IDossierData through DossierCapability and copies
 * all its entries into a new list. It sends them back as an SDossierPacket along with a tick value
 * read from the sender's world through func_82737_E.
 */
package net.Jalverix.zitoenpiece.network.dossier;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.dossier.DossierCapability;
import net.Jalverix.zitoenpiece.data.dossier.DossierEntry;
import net.Jalverix.zitoenpiece.data.dossier.IDossierData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

public class CRequestDossierPacket {

    public CRequestDossierPacket() {}

    public static void encode(CRequestDossierPacket packet, PacketBuffer buf) {
        // No data to encode
    }

    public static CRequestDossierPacket decode(PacketBuffer buf) {
        return new CRequestDossierPacket();
    }

    public static void handle(CRequestDossierPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A null sender means no server-side player sent this, so there is nobody to reply to.
            if (player == null) {
                return;
            }

            // Get dossier data from capability
            IDossierData dossier = DossierCapability.get(player);
            if (dossier == null) {
                return;
            }

            // Collect all entries and send back
            List<DossierEntry> entries = new ArrayList<>(dossier.getAllEntries());
            long currentTick = player.field_70170_p.func_82737_E();

            ModNetwork.sendToPlayer(new SDossierPacket(entries, currentTick), player);
        });
        // The packet is marked handled at once; the reply is sent later from the queued task.
        ctx.get().setPacketHandled(true);
    }
}
