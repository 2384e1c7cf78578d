/*
 * Adds server replies to a crew screen request: after COpenCrewScreenPacket.handle finishes, the
 * sender gets crew bounty data and crew positions. Two injectors run at the same TAIL point, and
 * each one looks up the sender from the network context.
 */
package net.Jalverix.zitoenpiece.mixin;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.events.crew.CrewBountyEvents;
import net.Jalverix.zitoenpiece.events.crew.CrewPositionEvents;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.network.NetworkEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.packets.client.ui.COpenCrewScreenPacket;

@Mixin(value = COpenCrewScreenPacket.class, remap = false)
public class COpenCrewScreenPacketMixin {

    @Inject(method = "handle", at = @At("TAIL"))
    private static void zitoenpiece$sendCrewBounty(COpenCrewScreenPacket pkt, Supplier<NetworkEvent.Context> ctx, CallbackInfo ci) {
        // getSender() returns the ServerPlayerEntity that sent the packet. It is null when there
        // is no player sender, hence the check.
        ServerPlayerEntity player = ctx.get().getSender();
        if (player != null) {
            CrewBountyEvents.sendCrewBountyToPlayer(player);
        }
    }

    /**
     * Runs at the same point as the injector above; here the bounty data goes out before the crew
     * positions.
     */
    @Inject(method = "handle", at = @At("TAIL"))
    private static void zitoenpiece$sendCrewData(COpenCrewScreenPacket pkt, Supplier<NetworkEvent.Context> ctx, CallbackInfo ci) {
        ServerPlayerEntity player = ctx.get().getSender();
        if (player != null) {
            CrewBountyEvents.sendCrewBountyToPlayer(player);
            CrewPositionEvents.sendCrewPositionsToPlayer(player);
        }
    }
}
