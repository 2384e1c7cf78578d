package net.Jalverix.zitoenpiece.network.profession;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.screen.GatherBaitScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

/**
 * Server -> Client: tells the client to open the bait-selection screen for Gather.
 * Carries the list of bait options to show.
 */
public class SGatherOpenGuiPacket {

    /**
     * Starts empty so decode can append to it. The list constructor keeps the caller's list
     * itself, not a copy.
     */
    private List<BaitOption> options = new ArrayList<>();

    public SGatherOpenGuiPacket() {}

    public SGatherOpenGuiPacket(List<BaitOption> options) {
        this.options = options;
    }

    public static void encode(SGatherOpenGuiPacket packet, PacketBuffer buffer) {
        // Each option is written as three strings, then a boolean, then an int. Decode must read
        // them in exactly this order.
        buffer.writeInt(packet.options.size());
        for (BaitOption option : packet.options) {
            buffer.func_180714_a(option.baitId);
            buffer.func_180714_a(option.displayName);
            buffer.func_180714_a(option.ingredients);
            buffer.writeBoolean(option.hasIngredients);
            buffer.writeInt(option.requiredLevel);
        }
    }

    public static SGatherOpenGuiPacket decode(PacketBuffer buffer) {
        SGatherOpenGuiPacket packet = new SGatherOpenGuiPacket();
        // The count comes first. A count of zero, or a negative one, reads no options and leaves
        // the list empty.
        int count = buffer.readInt();
        for (int i = 0; i < count; i++) {
            // Each string read is limited to Short.MAX_VALUE, which is 32767 characters.
            String baitId = buffer.func_150789_c(Short.MAX_VALUE);
            String displayName = buffer.func_150789_c(Short.MAX_VALUE);
            String ingredients = buffer.func_150789_c(Short.MAX_VALUE);
            boolean hasIngredients = buffer.readBoolean();
            int requiredLevel = buffer.readInt();
            packet.options.add(new BaitOption(baitId, displayName, ingredients, hasIngredients, requiredLevel));
        }
        return packet;
    }

    public static void handle(SGatherOpenGuiPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->
                DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientHandler.handle(message)));
        ctx.get().setPacketHandled(true);
    }

    /**
     * Reached only through DistExecutor on the client, so the screen class is used only there.
     */
    private static class ClientHandler {
        private static void handle(SGatherOpenGuiPacket message) {
            Minecraft.func_71410_x().func_147108_a(new GatherBaitScreen(message.options));
        }
    }

    /**
     * A single bait option shown on the bait-selection screen.
     * {@code baitId} identifies the bait.
     * {@code displayName} is the human-readable bait name.
     * {@code ingredients} is a display string describing the required ingredients.
     * {@code hasIngredients} indicates whether the player currently has all required ingredients.
     * {@code requiredLevel} is the level needed to use this bait.
     */
    public static class BaitOption {
        public final String baitId;
        public final String displayName;
        public final String ingredients;
        public final boolean hasIngredients;
        public final int requiredLevel;

        public BaitOption(String baitId, String displayName, String ingredients, boolean hasIngredients, int requiredLevel) {
            this.baitId = baitId;
            this.displayName = displayName;
            this.ingredients = ingredients;
            this.hasIngredients = hasIngredients;
            this.requiredLevel = requiredLevel;
        }
    }
}
