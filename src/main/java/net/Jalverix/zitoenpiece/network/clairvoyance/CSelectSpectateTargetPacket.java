/*
 * Carries the UUID of the player that a client picked to spectate. The server receives it and
 * checks the target in order: the sender must exist and be in a ServerWorld, the target must be
 * found, and the target must not be the sender. It then hands the sender and target to the
 * sender's equipped clairvoyance ability. The first two failed checks, and a missing ability, end
 * silently. The last two player checks send the sender a red chat message.
 */
package net.Jalverix.zitoenpiece.network.clairvoyance;

import java.util.UUID;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.KenbunshokuHakiClairvoyanceAbility;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Client → Server
 * Client selected a target to spectate.
 * Server checks the target and passes it to the equipped clairvoyance ability.
 */
public class CSelectSpectateTargetPacket {

    private final UUID targetUUID;

    public CSelectSpectateTargetPacket(UUID targetUUID) {
        this.targetUUID = targetUUID;
    }

    /**
     * Buffer constructor used by decode. It reads exactly the one UUID that toBytes writes.
     */
    public CSelectSpectateTargetPacket(PacketBuffer buf) {
        this.targetUUID = buf.func_179253_g();
    }

    public static CSelectSpectateTargetPacket decode(PacketBuffer buf) {
        return new CSelectSpectateTargetPacket(buf);
    }

    public static void encode(CSelectSpectateTargetPacket packet, PacketBuffer buf) {
        packet.toBytes(buf);
    }

    public void toBytes(PacketBuffer buf) {
        buf.func_179252_a(targetUUID);
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;
            // Guards the ServerWorld cast on the next line. The handler needs the server instance
            // from that world to look up the target.
            if (!(player.field_70170_p instanceof ServerWorld)) return;

            ServerWorld world = (ServerWorld) player.field_70170_p;
            // The lookup is by targetUUID. A null result means the chosen player could not be
            // found, for example because they logged out between opening the screen and picking.
            ServerPlayerEntity target = world.func_73046_m()
                    .func_184103_al()
                    .func_177451_a(targetUUID);

            if (target == null) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "That player is no longer online."),
                        player.func_110124_au()
                );
                return;
            }

            // Comparing the two func_110124_au values rejects a sender who picked themselves.
            if (target.func_110124_au().equals(player.func_110124_au())) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You can't spectate yourself!"),
                        player.func_110124_au()
                );
                return;
            }

            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData == null) return;

            // The target is passed on only when the ability equipped under this core is a
            // KenbunshokuHakiClairvoyanceAbility. A different or absent ability drops the request
            // without any feedback.
            IAbility ability = abilityData.getEquippedAbility((AbilityCore) (Object) ModAbilities.KENBUNSHOKU_SUPERNATURAL_SENSORY.get());
            if (ability instanceof KenbunshokuHakiClairvoyanceAbility) {
                KenbunshokuHakiClairvoyanceAbility clairvoyance = (KenbunshokuHakiClairvoyanceAbility) ability;
                clairvoyance.onSpectateTargetSelected(player, target);
            }
        });
        ctx.get().setPacketHandled(true);
    }
}
