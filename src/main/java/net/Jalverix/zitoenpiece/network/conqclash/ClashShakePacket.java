/*
 * Sends a screen-shake request to the client, made of a float intensity and an int duration.
 * decode reads the fields in the order encode writes them. The client handler either starts a
 * shake or stops one, depending on the values.
 */
package net.Jalverix.zitoenpiece.network.conqclash;

import java.util.function.Supplier;

import net.Jalverix.zitoenpiece.client.clash.ClashSpectatorEffects;
import net.minecraft.network.PacketBuffer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.network.NetworkEvent;

public class ClashShakePacket {

    private final float intensity;
    private final int duration;

    public ClashShakePacket(float intensity, int duration) {
        this.intensity = intensity;
        this.duration = duration;
    }

    public static void encode(ClashShakePacket msg, PacketBuffer buffer) {
        buffer.writeFloat(msg.intensity);
        buffer.writeInt(msg.duration);
    }

    /**
     * Reads the float first and the int second, mirroring encode. Any other order would corrupt
     * both values.
     */
    public static ClashShakePacket decode(PacketBuffer buffer) {
        float intensity = buffer.readFloat();
        int duration = buffer.readInt();
        return new ClashShakePacket(intensity, duration);
    }

    public static void handle(ClashShakePacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> {
                // A non-positive value in either field is treated as a stop request. For example,
                // (0.5f, 0) or (0f, 20) calls stopShake, while (0.5f, 20) starts a shake.
                if (msg.intensity <= 0 || msg.duration <= 0) {
                    ClashSpectatorEffects.stopShake();
                } else {
                    ClashSpectatorEffects.startShake(msg.intensity, msg.duration);
                }
            });
        });
        ctx.get().setPacketHandled(true);
    }
}
