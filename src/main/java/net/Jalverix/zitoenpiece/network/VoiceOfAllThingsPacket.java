package net.Jalverix.zitoenpiece.network;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku.VoiceOfAllThingsHandler;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkDirection;
import net.minecraftforge.fml.network.NetworkEvent;
import net.minecraftforge.fml.network.NetworkRegistry;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.network.simple.SimpleChannel;

/**
 * Client-bound ability state: off (0), charging with a tick count (1), or active (2).
 */
public class VoiceOfAllThingsPacket
{
    public static final int STATE_OFF = 0;
    public static final int STATE_CHARGING = 1;
    public static final int STATE_ACTIVE = 2;

    private static final String PROTOCOL_VERSION = "1";

    /**
     * Both acceptance predicates return true, so the protocol version never blocks a connection.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("zitoenpiece", "voice_of_all_things"),
            () -> PROTOCOL_VERSION,
            clientVersion -> true,
            serverVersion -> true
    );

    /**
     * Message ids come from this counter in registration order.
     */
    private static int packetId = 0;

    private final int state;
    private final int chargeTicks;

    public VoiceOfAllThingsPacket(boolean active)
    {
        // The boolean form can express only off or active, never charging, and always sends 0
        // charge ticks.
        this(active ? STATE_ACTIVE : STATE_OFF, 0);
    }

    public VoiceOfAllThingsPacket(int state, int chargeTicks)
    {
        this.state = state;
        this.chargeTicks = chargeTicks;
    }

    public VoiceOfAllThingsPacket(PacketBuffer buffer)
    {
        // The state is read as one signed byte, in the same order toBytes writes the fields.
        this.state = buffer.readByte();
        this.chargeTicks = buffer.func_150792_a();
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(int state, int chargeTicks)
    {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;

        // Any state other than charging or active, including unknown values, stops the ability.
        if (state == STATE_CHARGING)
            VoiceOfAllThingsHandler.startCharge(player, chargeTicks);
        else if (state == STATE_ACTIVE)
            VoiceOfAllThingsHandler.startActive(player);
        else
            VoiceOfAllThingsHandler.stopAbility(player);
    }

    public static void register()
    {
        // Registered for PLAY_TO_CLIENT only. The consumer returns true, which marks the packet
        // handled.
        CHANNEL.messageBuilder(VoiceOfAllThingsPacket.class, packetId++, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(VoiceOfAllThingsPacket::new)
                .encoder(VoiceOfAllThingsPacket::toBytes)
                .consumer((packet, ctx) -> {
                    NetworkEvent.Context context = ctx.get();
                    context.enqueueWork(() ->
                            DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                                    () -> () -> handleClient(packet.state, packet.chargeTicks)));
                    return true;
                })
                .add();
    }

    public void toBytes(PacketBuffer buffer)
    {
        buffer.writeByte(this.state);
        buffer.func_150787_b(this.chargeTicks);
    }

    public void send()
    {
        CHANNEL.sendToServer(this);
    }

    public void sendToClient(PlayerEntity player)
    {
        // Called with a client-side player, this sends nothing.
        if (player instanceof ServerPlayerEntity)
            CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> (ServerPlayerEntity) player),
                    this
            );
    }
}
