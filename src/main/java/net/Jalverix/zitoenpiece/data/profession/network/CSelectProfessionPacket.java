/*
 * Handles the client's request to pick a profession. The packet carries one int, an index into the
 * enabled-profession list, which encode writes and decode reads back. On the server, handle checks
 * the config switch and the player's profession data, turns the index into a profession, and
 * refuses disabled ones. Picking the profession already held only resends the sync. Picking a new
 * one strips the old abilities, resets progress, grants the new abilities and pushes the result
 * back with SSyncProfessionDataPacket.
 */
package net.Jalverix.zitoenpiece.data.profession.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessions;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Network packet for player profession selection (Client -> Server).
 * Validates selection server-side and syncs result back.
 */
public class CSelectProfessionPacket {

    /**
     * Index into ModProfessions' enabled list, not a registry id; any int is accepted here and
     * range-checked only in handle.
     */
    private int professionId;

    /**
     * No-argument form used by decode, which fills the field straight from the buffer.
     */
    public CSelectProfessionPacket() {}

    public CSelectProfessionPacket(int professionId) {
        this.professionId = professionId;
    }

    public static void encode(CSelectProfessionPacket msg, PacketBuffer buf) {
        buf.writeInt(msg.professionId);
    }

    public static CSelectProfessionPacket decode(PacketBuffer buf) {
        CSelectProfessionPacket msg = new CSelectProfessionPacket();
        msg.professionId = buf.readInt();
        return msg;
    }

    public static void handle(CSelectProfessionPacket msg, Supplier<NetworkEvent.Context> ctx) {
        // The checks and data changes run inside enqueueWork so they happen on the server's main
        // thread, not the network thread.
        ctx.get().enqueueWork(() -> {
            ServerPlayerEntity player = ctx.get().getSender();
            // A null sender means no server-side player sent this, so nothing is changed.
            if (player == null) return;

            // Config gate
            if (!JalverixPieceConfig.isProfessionSystemEnabled()) {
                System.out.println("[Profession] System disabled, ignoring selection from " + player.func_200200_C_().getString());
                return;
            }

            IProfessionData professionData = ProfessionDataCapability.getNow(player);
            if (professionData == null) return;

            // Resolve profession from enabled list
            int maxProfessions = ModProfessions.getEnabledSize();

            // With an empty enabled list there is nothing to index or pick at random, so the
            // request is dropped.
            if (maxProfessions <= 0) {
                System.out.println("[Profession] No professions enabled, ignoring selection");
                return;
            }

            int index = msg.professionId;

            // An index within the enabled list is used directly
            ProfessionId selected;
            // Example: with 4 enabled professions, index 2 picks the third entry, while 4 or -1
            // fall through to a random enabled one.
            if (index >= 0 && index < maxProfessions) {
                selected = ModProfessions.getEnabledByIndex(index);
            } else {
                // Fallback for out of bounds or invalid index
                selected = ModProfessions.getRandomEnabled(player.func_70681_au());
            }

            if (selected == null || selected.getRegistryName() == null) {
                System.out.println("[Profession] No valid profession found for index " + index);
                return;
            }

            // Checked again against the config by registry name, so a profession that resolves but
            // is switched off in config is refused.
            if (!JalverixPieceConfig.isProfessionEnabled(selected.getRegistryName())) {
                System.out.println("[Profession] Attempted to select disabled profession: " + selected.getRegistryName());
                return;
            }

            // Validate change (No Cooldown)
            ResourceLocation currentProfession = professionData.getProfession();
            ResourceLocation newProfession = selected.getRegistryName();

            // Re-selecting the current profession keeps level and exp untouched and only resends
            // the current data.
            if (currentProfession != null && currentProfession.equals(newProfession)) {
                SSyncProfessionDataPacket.sendTo(player, professionData);
                return;
            }

            // Remove old abilities
            ProfessionAbilityHelper.removeAllProfessionAbilities(player);

            // Apply new selection
            professionData.setProfession(newProfession);
            // Switching always restarts progress at level 1 with 0 exp.
            professionData.setProfessionLevel(1);
            professionData.setProfessionExp(0);

            // Grant new abilities
            ProfessionAbilityHelper.grantProfessionAbilities(player, newProfession);

            // Sync
            SSyncProfessionDataPacket.sendTo(player, professionData);
        });
        // Marked handled at once; the queued work runs later.
        ctx.get().setPacketHandled(true);
    }
}
