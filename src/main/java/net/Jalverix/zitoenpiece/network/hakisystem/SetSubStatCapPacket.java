package net.Jalverix.zitoenpiece.network.hakisystem;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsManager;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Packet sent from client to server to set the cap percentage for a subskill
 * Once the universal max is unlocked, the server ignores it and re-syncs the current value
 */
public class SetSubStatCapPacket {

    private final int substatType;  // 0-8: Buso(0-2), Ken(3-5), Hao(6-8)
    private final float capValue;   // Cap in points, converted to a percentage of universal max

    public SetSubStatCapPacket(int substatType, float capValue) {
        this.substatType = substatType;
        this.capValue = capValue;
    }

    // --- Encoding/Decoding ---
    public static void encode(SetSubStatCapPacket packet, PacketBuffer buffer) {
        buffer.writeInt(packet.substatType);
        buffer.writeFloat(packet.capValue);
    }

    public static SetSubStatCapPacket decode(PacketBuffer buffer) {
        int type = buffer.readInt();
        float cap = buffer.readFloat();
        return new SetSubStatCapPacket(type, cap);
    }

    // --- Handler ---
    public static void handle(SetSubStatCapPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Work runs on the server main thread, after this method has returned.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IHakiSubStats subStats = HakiSubStatsCapability.get(player);
            if (subStats == null) {
                return;
            }

            // Check if already unlocked - if so, ignore and re-sync
            float universalMax = subStats.getUniversalMax();
            // At or above this value the max counts as unlocked. Caps are left as they are and the
            // client is re-synced to the current values.
            if (universalMax >= 1.0737418E9F) {
                HakiSubStatsManager.syncToClient(player);
                return;
            }

            // NaN is dropped only after the unlock check, so an unlocked player still gets a
            // re-sync.
            if (Float.isNaN(packet.capValue)) {
                return;
            }

            // Convert cap value to a percentage of universal max
            float capPercent;
            // Division only happens when 0 < capValue < universalMax, so a zero or negative max
            // never reaches it. A cap of 50 with a max of 200 gives 25%.
            if (packet.capValue <= 0) {
                capPercent = 0.0f;
            } else if (packet.capValue >= universalMax) {
                capPercent = 100.0f;
            } else {
                capPercent = (packet.capValue / universalMax) * 100.0f;
            }

            // Clamp to valid percentage range (0-100)
            capPercent = Math.max(0.0f, Math.min(100.0f, capPercent));

            // Apply the cap to the appropriate substat
            switch (packet.substatType) {
                case 0: subStats.setBusoEnduranceCap(capPercent); break;
                case 1: subStats.setBusoPowerCap(capPercent); break;
                case 2: subStats.setBusoHardnessCap(capPercent); break;
                case 3: subStats.setKenAwarenessCap(capPercent); break;
                case 4: subStats.setKenSenseCap(capPercent); break;
                case 5: subStats.setKenFocusCap(capPercent); break;
                case 6: subStats.setHaoIntensityCap(capPercent); break;
                case 7: subStats.setHaoDominanceCap(capPercent); break;
                case 8: subStats.setHaoControlCap(capPercent); break;
                // An unknown type returns without a re-sync.
                default: return;
            }

            // Sync back to client
            HakiSubStatsManager.syncToClient(player);
        });
        // Marked handled at once; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
