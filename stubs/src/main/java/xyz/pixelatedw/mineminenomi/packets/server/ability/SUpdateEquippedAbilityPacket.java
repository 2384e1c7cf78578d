// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.ability.SUpdateEquippedAbilityPacket.
package xyz.pixelatedw.mineminenomi.packets.server.ability;

import java.util.function.Supplier;

import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/** Sends the state of one equipped ability to the clients; client and server share the ability objects here. */
public class SUpdateEquippedAbilityPacket {
    private int entityId;
    private CompoundNBT data;

    public SUpdateEquippedAbilityPacket() {
    }

    public SUpdateEquippedAbilityPacket(LivingEntity entity, IAbility ability) {
        this.entityId = entity.func_145782_y();
        this.data = ability.save(new CompoundNBT());
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(this.entityId);
        buffer.func_150786_a(this.data);
    }

    public static SUpdateEquippedAbilityPacket decode(PacketBuffer buffer) {
        SUpdateEquippedAbilityPacket msg = new SUpdateEquippedAbilityPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SUpdateEquippedAbilityPacket message, Supplier<NetworkEvent.Context> ctx) {
        // This stub drops the received data, unlike the base mod, whose client handler loads it
        // into the entity's matching equipped ability.
        ctx.get().setPacketHandled(true);
    }
}
