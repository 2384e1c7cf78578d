// Stand-in for Minecraft 1.16.5: net.minecraft.network.play.server.SPlayerAbilitiesPacket.
package net.minecraft.network.play.server;

import net.minecraft.entity.player.PlayerAbilities;
import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;

public class SPlayerAbilitiesPacket implements IPacket<INetHandler> {
    private boolean invulnerable;
    private boolean flying;
    private boolean allowFlying;
    private boolean creativeMode;
    private float flySpeed;
    private float walkSpeed;

    public SPlayerAbilitiesPacket() {
    }

    public SPlayerAbilitiesPacket(PlayerAbilities capabilities) {
        this.invulnerable = capabilities.field_75102_a;
        this.flying = capabilities.field_75100_b;
        this.allowFlying = capabilities.field_75101_c;
        this.creativeMode = capabilities.field_75098_d;
        this.flySpeed = capabilities.func_75093_a();
        this.walkSpeed = capabilities.func_75094_b();
    }

    @Override
    public void func_148837_a(PacketBuffer buffer) {
        byte flags = buffer.readByte();
        this.invulnerable = (flags & 1) > 0;
        this.flying = (flags & 2) > 0;
        this.allowFlying = (flags & 4) > 0;
        this.creativeMode = (flags & 8) > 0;
        this.flySpeed = buffer.readFloat();
        this.walkSpeed = buffer.readFloat();
    }

    @Override
    public void func_148840_b(PacketBuffer buffer) {
        byte flags = 0;
        if (invulnerable) {
            flags = (byte) (flags | 1);
        }
        if (flying) {
            flags = (byte) (flags | 2);
        }
        if (allowFlying) {
            flags = (byte) (flags | 4);
        }
        if (creativeMode) {
            flags = (byte) (flags | 8);
        }
        buffer.writeByte(flags);
        buffer.writeFloat(flySpeed);
        buffer.writeFloat(walkSpeed);
    }

    /**
     * Empty in this stub, unlike the real packet, which hands itself to the client handler.
     */
    @Override
    public void func_148833_a(INetHandler handler) {
    }

    public boolean func_149112_c() {
        return invulnerable;
    }

    public boolean func_149106_d() {
        return flying;
    }

    public boolean func_149105_e() {
        return allowFlying;
    }

    public boolean func_149103_f() {
        return creativeMode;
    }

    public float func_149101_g() {
        return flySpeed;
    }

    public float func_149107_h() {
        return walkSpeed;
    }
}
