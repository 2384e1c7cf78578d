// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.STitlePacket.
package net.minecraft.network.play.server;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;

public class STitlePacket implements IPacket<INetHandler> {
    private Type type;
    private ITextComponent message;
    private int fadeInTime;
    private int displayTime;
    private int fadeOutTime;

    public STitlePacket() {
    }

    public STitlePacket(Type type, ITextComponent message) {
        this(type, message, -1, -1, -1);
    }

    public STitlePacket(int fadeInTime, int displayTime, int fadeOutTime) {
        this(Type.TIMES, null, fadeInTime, displayTime, fadeOutTime);
    }

    public STitlePacket(Type type, ITextComponent message, int fadeInTime, int displayTime, int fadeOutTime) {
        this.type = type;
        this.message = message;
        this.fadeInTime = fadeInTime;
        this.displayTime = displayTime;
        this.fadeOutTime = fadeOutTime;
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        this.type = buffer.func_179257_a(Type.class);
        if (type == Type.TITLE || type == Type.SUBTITLE || type == Type.ACTIONBAR) {
            this.message = buffer.func_179258_d();
        }
        if (type == Type.TIMES) {
            this.fadeInTime = buffer.readInt();
            this.displayTime = buffer.readInt();
            this.fadeOutTime = buffer.readInt();
        }
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_179249_a(type);
        if (type == Type.TITLE || type == Type.SUBTITLE || type == Type.ACTIONBAR) {
            buffer.func_179256_a(message);
        }
        if (type == Type.TIMES) {
            buffer.writeInt(fadeInTime);
            buffer.writeInt(displayTime);
            buffer.writeInt(fadeOutTime);
        }
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public Type func_179807_a() {
        return type;
    }

    public ITextComponent func_179805_b() {
        return message;
    }

    public int func_179806_c() {
        return fadeInTime;
    }

    public int func_179804_d() {
        return displayTime;
    }

    public int func_179803_e() {
        return fadeOutTime;
    }

    @Override
    public String toString() {
        return "Title[" + type + (message != null ? ": " + message.getString() : "") + "]";
    }

    public enum Type {
        TITLE,
        SUBTITLE,
        ACTIONBAR,
        TIMES,
        CLEAR,
        RESET
    }
}
