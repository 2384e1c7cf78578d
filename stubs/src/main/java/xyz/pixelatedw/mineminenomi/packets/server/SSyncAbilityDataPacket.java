// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket.
package xyz.pixelatedw.mineminenomi.packets.server;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

public class SSyncAbilityDataPacket {
    private int entityId;
    private CompoundNBT data;

    public SSyncAbilityDataPacket() {
    }

    public SSyncAbilityDataPacket(int entityId, IAbilityData props) {
        this.entityId = entityId;
        this.data = CapabilitySyncHelper.write(AbilityDataCapability.INSTANCE, props);
        // Each equipped ability's state (running, charging, cooling down), which the client reads.
        ListNBT states = new ListNBT();
        for (int slot = 0; slot < IAbilityData.MAX_EQUIPPED_ABILITIES; slot++) {
            IAbility ability = props.getEquippedAbility(slot);
            states.add(ability == null ? new CompoundNBT() : ability.save(new CompoundNBT()));
        }
        this.data.func_218657_a("states", states);
    }

    public int getEntityId() {
        return this.entityId;
    }

    public CompoundNBT getData() {
        return this.data;
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(this.entityId);
        buffer.func_150786_a(this.data);
    }

    public static SSyncAbilityDataPacket decode(PacketBuffer buffer) {
        SSyncAbilityDataPacket msg = new SSyncAbilityDataPacket();
        msg.entityId = buffer.func_150792_a();
        msg.data = buffer.func_150793_b();
        return msg;
    }

    public static void handle(SSyncAbilityDataPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            CapabilitySyncHelper.apply(message.entityId, AbilityDataCapability.INSTANCE, message.data);
            Entity entity = Minecraft.func_71410_x().field_71441_e == null ? null : Minecraft.func_71410_x().field_71441_e.func_73045_a(message.entityId);
            IAbilityData data = entity instanceof LivingEntity ? AbilityDataCapability.get((LivingEntity) entity) : null;
            ListNBT states = message.data.func_150295_c("states", 10);
            for (int slot = 0; data != null && slot < states.size(); slot++) {
                if (data.getEquippedAbility(slot) != null)
                    data.getEquippedAbility(slot).load(states.func_150305_b(slot));
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
