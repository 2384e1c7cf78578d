/*
 * Carries up to two target UUIDs from client to server for the Navigator's Manhunt, each behind a
 * presence flag so either may be null. On the server thread the handler requires a Navigator of at
 * least level 10. It then looks for Manhunt among equipped abilities and then passive ones. If
 * found, it sets the non-null targets in slots 1 and 2; if not, it stores the pair in
 * ManhuntTargetStorage. Every outcome except a missing sender or missing ability data sends a chat
 * message.
 */
package net.Jalverix.zitoenpiece.network.profession;

import java.util.UUID;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.abilities.profession.navigator.ManhuntAbility;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.network.NetworkEvent;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Client → Server: set the two targets for Manhunt (Navigator only).
 */
public class CManhuntSelectTargetsPacket {

    @Nullable private UUID target1;
    @Nullable private UUID target2;
    /**
     * Compared with getProfessionLevel: level 10 passes, level 9 is refused.
     */
    private static final int REQUIRED_MANHUNT_LEVEL = 10;

    public CManhuntSelectTargetsPacket() {}

    public CManhuntSelectTargetsPacket(@Nullable UUID target1, @Nullable UUID target2) {
        this.target1 = target1;
        this.target2 = target2;
    }

    public static void encode(CManhuntSelectTargetsPacket packet, PacketBuffer buffer) {
        // The boolean before each UUID lets decode tell an absent target from a present one, so
        // decode must read flags and UUIDs in this same order.
        buffer.writeBoolean(packet.target1 != null);
        if (packet.target1 != null) {
            buffer.func_179252_a(packet.target1);
        }
        buffer.writeBoolean(packet.target2 != null);
        if (packet.target2 != null) {
            buffer.func_179252_a(packet.target2);
        }
    }

    public static CManhuntSelectTargetsPacket decode(PacketBuffer buffer) {
        CManhuntSelectTargetsPacket packet = new CManhuntSelectTargetsPacket();
        // When a flag is false, the field stays null from the no-arg constructor.
        if (buffer.readBoolean()) {
            packet.target1 = buffer.func_179253_g();
        }
        if (buffer.readBoolean()) {
            packet.target2 = buffer.func_179253_g();
        }
        return packet;
    }

    public static void handle(CManhuntSelectTargetsPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            if (player == null) return;

            IProfessionData profData = ProfessionDataCapability.getNow(player);
            // A missing profession capability gets the same message as a player who is not a
            // Navigator.
            if (profData == null || !profData.isNavigator()) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You must be a Navigator to use Manhunt!"),
                        Util.field_240973_b_
                );
                return;
            }

            if (profData.getProfessionLevel() < REQUIRED_MANHUNT_LEVEL) {
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "You need Navigator Level " + REQUIRED_MANHUNT_LEVEL + " to select targets!"),
                        Util.field_240973_b_
                );
                return;
            }

            IAbilityData abilityData = AbilityDataCapability.get(player);
            if (abilityData == null) return;

            ManhuntAbility manhunt = (ManhuntAbility) abilityData.getEquippedAbility(
                    (AbilityCore<?>)(Object) ModProfessionAbilities.MANHUNT.get());
            // Falls back to the passive ability when Manhunt is not equipped.
            if (manhunt == null) {
                manhunt = (ManhuntAbility) abilityData.getPassiveAbility(
                        (AbilityCore<?>)(Object) ModProfessionAbilities.MANHUNT.get());
            }
            if (manhunt == null) {
                // No Manhunt ability found: store the targets as pending
                ManhuntTargetStorage.setTargets(player.func_110124_au(), message.target1, message.target2);
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.GREEN + "Targets saved! Equip and use Manhunt to reveal their locations."),
                        Util.field_240973_b_
                );
                return;
            }

            // A null target skips setSelectedTarget, so that slot keeps whatever the ability
            // already held.
            if (message.target1 != null) {
                manhunt.setSelectedTarget(1, message.target1);
            }
            if (message.target2 != null) {
                manhunt.setSelectedTarget(2, message.target2);
            }

            // Counts only non-null targets; for example, one UUID and one null gives "1 selected".
            int targetCount = (message.target1 != null ? 1 : 0) + (message.target2 != null ? 1 : 0);
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GREEN + "Manhunt targets set! (" + targetCount + " selected)"),
                    Util.field_240973_b_
            );
            player.func_145747_a(
                    new StringTextComponent(TextFormatting.GRAY + "Use the Manhunt ability again to reveal their locations."),
                    Util.field_240973_b_
            );
        });
        ctx.get().setPacketHandled(true);
    }
}
