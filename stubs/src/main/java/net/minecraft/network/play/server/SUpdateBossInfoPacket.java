// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SUpdateBossInfoPacket.
package net.minecraft.network.play.server;

import java.util.UUID;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.BossInfo;

/** A boss bar's change sent to a client that sees it: the bar added (whole), removed, or one of its parts changed. */
public class SUpdateBossInfoPacket implements IPacket<INetHandler> {
    private UUID uniqueId;
    private Operation operation;
    private ITextComponent name;
    private float percent;
    private BossInfo.Color color;
    private BossInfo.Overlay overlay;

    public SUpdateBossInfoPacket() {
    }

    public SUpdateBossInfoPacket(Operation operation, BossInfo info) {
        this.operation = operation;
        this.uniqueId = info.func_186737_d();
        this.name = info.func_186744_e();
        this.percent = info.func_186738_f();
        this.color = info.func_186736_g();
        this.overlay = info.func_186740_h();
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        this.uniqueId = buffer.func_179253_g();
        this.operation = buffer.func_179257_a(Operation.class);
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_NAME) this.name = buffer.func_179258_d();
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_PCT) this.percent = buffer.readFloat();
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_STYLE) {
            this.color = buffer.func_179257_a(BossInfo.Color.class);
            this.overlay = buffer.func_179257_a(BossInfo.Overlay.class);
        }
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        buffer.func_179252_a(this.uniqueId);
        buffer.func_179249_a(this.operation);
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_NAME) buffer.func_179256_a(this.name);
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_PCT) buffer.writeFloat(this.percent);
        if (this.operation == Operation.ADD || this.operation == Operation.UPDATE_STYLE) {
            buffer.func_179249_a(this.color);
            buffer.func_179249_a(this.overlay);
        }
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public UUID getId() {
        return this.uniqueId;
    }

    public Operation getOperation() {
        return this.operation;
    }

    public ITextComponent getName() {
        return this.name;
    }

    public float getPercent() {
        return this.percent;
    }

    public BossInfo.Color getColor() {
        return this.color;
    }

    public BossInfo.Overlay getOverlay() {
        return this.overlay;
    }

    /**
     * The real enum has a sixth operation, UPDATE_PROPERTIES, and the real packet sends a flags
     * byte with ADD and with that operation; this stub has neither.
     */
    public enum Operation {
        ADD, REMOVE, UPDATE_PCT, UPDATE_NAME, UPDATE_STYLE
    }
}
