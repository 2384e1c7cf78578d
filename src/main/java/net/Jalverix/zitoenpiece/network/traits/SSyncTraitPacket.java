/*
 * Carries one entity's trait from the server to the client. encode writes the entity id and an
 * optional trait name, and decode rebuilds the packet from them. handle queues the update onto the
 * client main thread, where ClientHandler looks the entity up in the loaded world and stores the
 * trait in its trait capability. A missing trait travels as a false flag and reaches setTrait as
 * null.
 */
package net.Jalverix.zitoenpiece.network.traits;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class SSyncTraitPacket {

    private final int entityId;
    private final Trait trait;

    public SSyncTraitPacket(int entityId, Trait trait) {
        this.entityId = entityId;
        this.trait = trait;
    }

    public static void encode(SSyncTraitPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.entityId);
        // The boolean flag lets a null trait cross the wire. decode reads this flag first to
        // decide whether a name follows.
        if (msg.trait == null) {
            buf.writeBoolean(false);
        } else {
            buf.writeBoolean(true);
            buf.func_180714_a(msg.trait.name());
        }
    }

    public static SSyncTraitPacket decode(PacketBuffer buf) {
        int entityId = buf.readInt();
        boolean has = buf.readBoolean();

        Trait trait = null;
        if (has) {
            // Reads at most 64 characters. A name that matches no Trait constant is swallowed
            // below, so the packet ends up with a null trait rather than failing.
            String name = buf.func_150789_c(64);
            try {
                trait = Trait.valueOf(name);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return new SSyncTraitPacket(entityId, trait);
    }

    public static void handle(SSyncTraitPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The work is queued onto the main thread and runs only on the client dist, so the
        // client-only Minecraft class inside ClientHandler is never touched on a server.
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handleClient(msg.entityId, msg.trait))
        );
        ctx.get().setPacketHandled(true);
    }

    private static class ClientHandler {
        private static void handleClient(int entityId, Trait trait) {
            Minecraft mc = Minecraft.func_71410_x();
            // With no world loaded there is no entity to update.
            if (mc.field_71441_e == null) return;

            Entity entity = mc.field_71441_e.func_73045_a(entityId);
            if (entity instanceof PlayerEntity) {
                ITraitData data = TraitCapability.get((PlayerEntity) entity);
                if (data != null) {
                    data.setTrait(trait);
                }
            }
        }
    }
}
