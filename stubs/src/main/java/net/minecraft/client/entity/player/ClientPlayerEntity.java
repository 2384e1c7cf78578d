// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.entity.player.ClientPlayerEntity.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.MovementInput;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.fml.network.NetworkConnections;

/** The player at the keyboard. */
public class ClientPlayerEntity extends AbstractClientPlayerEntity {
    public final ClientPlayNetHandler field_71174_a;
    public MovementInput field_71158_b;
    protected final Minecraft field_71159_c;

    public ClientPlayerEntity(Minecraft minecraft, ClientWorld world, ClientPlayNetHandler connection,
            GameProfile profile) {
        super(world, profile);
        this.field_71159_c = minecraft;
        this.field_71174_a = connection;
        this.field_71158_b = new net.minecraft.util.MovementInputFromOptions(minecraft.field_71474_y);
    }

    /** Closes the open menu, telling the server, whose player's menu closes too. */
    @Override
    public void func_71053_j() {
        net.minecraft.entity.player.ServerPlayerEntity server = net.minecraftforge.fml.network.NetworkConnections.getClientPlayer();
        if (server != null && server.field_71070_bA != server.field_71069_bz) {
            net.minecraftforge.fml.network.NetworkConnections.sendToServer(server::func_71128_l);
        }
        super.func_71053_j();
    }

    /**
     * aiStep: as in the game, the client moves its player by the movement input (the keys held): a jump from the ground,
     * then a step of walking the way he faces; then it tells the server where he now is (the move packet).
     */
    @Override
    public void func_70636_d() {
        super.func_70636_d();
        MovementInput input = this.field_71158_b;
        if (this.func_184218_aH() || !this.func_70089_S()
                || (input.field_192832_b == 0.0F && input.field_78902_a == 0.0F && !input.field_78901_c)) {
            return;
        }
        if (input.field_78901_c && this.func_233570_aj_()) {
            this.func_70664_aZ();
        }
        this.func_213352_e(new Vector3d(input.field_78902_a * 0.98F, 0.0D, input.field_192832_b * 0.98F));
        ServerPlayerEntity server = NetworkConnections.getClientPlayer();
        if (server == null) {
            return;
        }
        double x = this.func_226277_ct_();
        double y = this.func_226278_cu_();
        double z = this.func_226281_cx_();
        float yaw = this.field_70177_z;
        float pitch = this.field_70125_A;
        boolean onGround = this.func_233570_aj_();
        NetworkConnections.sendToServer(() -> server.field_71135_a.handleMove(x, y, z, yaw, pitch, onGround));
    }

    /** isUser: this is the player at the keyboard */
    @Override
    public boolean func_175144_cb() {
        return true;
    }
}
