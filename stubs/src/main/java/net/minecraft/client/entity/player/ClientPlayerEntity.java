// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.entity.player.ClientPlayerEntity.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.MovementInput;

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

    /** isUser: this is the player at the keyboard */
    @Override
    public boolean func_175144_cb() {
        return true;
    }
}
