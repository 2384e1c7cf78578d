// Stand-in for the base mod: the client's request to switch an equipped ability to its next alt mode.
package xyz.pixelatedw.mineminenomi.packets.client.ability;

import java.util.function.Supplier;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/** The player's control for an equipped ability's alt mode: the server switches the ability in that slot to its next mode. */
public class CChangeAbilityAltModePacket {
    private int slot;

    public CChangeAbilityAltModePacket(int slot) {
        this.slot = slot;
    }

    public void encode(PacketBuffer buffer) {
        buffer.func_150787_b(this.slot);
    }

    public static CChangeAbilityAltModePacket decode(PacketBuffer buffer) {
        return new CChangeAbilityAltModePacket(buffer.func_150792_a());
    }

    public static void handle(CChangeAbilityAltModePacket message, Supplier<NetworkEvent.Context> ctx) {
        ServerPlayerEntity player = ctx.get().getSender();
        ctx.get().enqueueWork(() -> {
            IAbilityData data = AbilityDataCapability.get(player);
            IAbility ability = data == null ? null : data.getEquippedAbility(message.slot);
            AltModeComponent<?> component = ability == null ? null : ability.getComponent(AltModeComponent.KEY).orElse(null);
            if (component == null)
                return;
            component.changeMode(player);
            WyNetwork.sendTo(new SSyncAbilityDataPacket(player.func_145782_y(), data), player);
        });
        ctx.get().setPacketHandled(true);
    }
}
