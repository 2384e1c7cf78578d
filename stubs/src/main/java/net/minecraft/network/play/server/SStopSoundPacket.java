// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SStopSoundPacket.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;

public class SStopSoundPacket implements IPacket<INetHandler> {
    private ResourceLocation name;
    private SoundCategory category;

    public SStopSoundPacket() {
    }

    public SStopSoundPacket(ResourceLocation name, SoundCategory category) {
        this.name = name;
        this.category = category;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        int flags = buffer.readByte();
        this.category = (flags & 1) > 0 ? buffer.func_179257_a(SoundCategory.class) : null;
        this.name = (flags & 2) > 0 ? buffer.func_192575_l() : null;
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.writeByte((category != null ? 1 : 0) | (name != null ? 2 : 0));
        if (category != null) {
            buffer.func_179249_a(category);
        }
        if (name != null) {
            buffer.func_192572_a(name);
        }
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public ResourceLocation func_197703_a() {
        return name;
    }

    public SoundCategory func_197704_b() {
        return category;
    }
}
