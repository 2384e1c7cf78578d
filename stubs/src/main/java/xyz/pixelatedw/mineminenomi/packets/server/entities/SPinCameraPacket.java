// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.packets.server.entities.SPinCameraPacket.
package xyz.pixelatedw.mineminenomi.packets.server.entities;

import java.util.function.Supplier;

import net.minecraft.network.PacketBuffer;
import net.minecraftforge.fml.network.NetworkEvent;

/** Keeps the client's camera within a yaw and pitch range; the host has no camera. */
public class SPinCameraPacket {
    private float yaw;
    private float maxYawChange;
    private float pitch;
    private float maxPitchChange;

    public SPinCameraPacket() {
    }

    private SPinCameraPacket(float yaw, float maxYawChange, float pitch, float maxPitchChange) {
        this.yaw = yaw;
        this.maxYawChange = maxYawChange;
        this.pitch = pitch;
        this.maxPitchChange = maxPitchChange;
    }

    public static SPinCameraPacket pinClampedYawAndPitch(float yaw, float maxYawChange, float pitch, float maxPitchChange) {
        return new SPinCameraPacket(yaw, maxYawChange, pitch, maxPitchChange);
    }

    public void encode(PacketBuffer buffer) {
        buffer.writeFloat(this.yaw);
        buffer.writeFloat(this.maxYawChange);
        buffer.writeFloat(this.pitch);
        buffer.writeFloat(this.maxPitchChange);
    }

    public static SPinCameraPacket decode(PacketBuffer buffer) {
        return new SPinCameraPacket(buffer.readFloat(), buffer.readFloat(), buffer.readFloat(), buffer.readFloat());
    }

    public static void handle(SPinCameraPacket message, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().setPacketHandled(true);
    }
}
