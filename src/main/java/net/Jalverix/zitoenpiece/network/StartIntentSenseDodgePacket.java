package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.IntentSenseHandler;
import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

/**
 * Client-to-server request with no fields; the sender is the only input.
 */
public class StartIntentSenseDodgePacket {
    public static void encode(StartIntentSenseDodgePacket msg, PacketBuffer buf) {}

    public static StartIntentSenseDodgePacket decode(PacketBuffer buf) {
        return new StartIntentSenseDodgePacket();
    }

    public static void handle(StartIntentSenseDodgePacket msg, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();

        // Every precondition is checked on the server thread before the stance starts: a sender,
        // ability data, the passive ability, no cooldown, and no stance already running.
        context.enqueueWork(() -> {
            ServerPlayerEntity sender = context.getSender();
            if (sender == null) return;

            IAbilityData data = AbilityDataCapability.get(sender);
            if (data == null) return;

            IAbility ability = data.getPassiveAbility((AbilityCore) ModAbilities.KENBUNSHOKU_INTENT_SENSE.get());
            if (ability == null) return;

            // An ability with no cooldown component counts as not on cooldown.
            boolean onCooldown = ability.getComponent(ModAbilityKeys.COOLDOWN)
                    .map(CooldownComponent::isOnCooldown)
                    .orElse(false);
            if (onCooldown) return;
            // Repeated requests while a stance is active are ignored rather than restarting it.
            if (IntentSenseHandler.isDodgeStanceActive(sender)) return;

            IntentSenseHandler.startDodgeStance(sender);
        });

        context.setPacketHandled(true);
    }
}
