// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.entity.player.AbstractClientPlayerEntity.
package net.minecraft.client.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;

/** A player as the client sees it, with its skin. */
public class AbstractClientPlayerEntity extends PlayerEntity {
    public final ClientWorld field_239204_c_;

    public AbstractClientPlayerEntity(ClientWorld world, GameProfile profile) {
        // Spawns at the origin with angle 0, whereas the game uses the world's shared spawn
        // position and angle.
        super(world, BlockPos.field_177992_a, 0.0F, profile);
        this.field_239204_c_ = world;
    }

    /** getPlayerInfo */
    protected NetworkPlayerInfo func_175155_b() {
        Minecraft minecraft = Minecraft.func_71410_x();
        return minecraft.func_147114_u() == null ? null
                : minecraft.func_147114_u().func_175102_a(this.func_110124_au());
    }

    /** isSkinLoaded */
    public boolean func_152122_n() {
        // Any player info counts here, while the game also needs its skin to have loaded.
        return this.func_175155_b() != null;
    }

    /** getSkinTextureLocation */
    public ResourceLocation func_110306_p() {
        NetworkPlayerInfo info = this.func_175155_b();
        return info == null ? DefaultPlayerSkin.func_177334_a(this.func_110124_au()) : info.func_178837_g();
    }

    /** getModelName */
    public String func_175154_l() {
        NetworkPlayerInfo info = this.func_175155_b();
        return info == null ? DefaultPlayerSkin.func_177332_b(this.func_110124_au()) : info.func_178851_f();
    }

    /** getFieldOfViewModifier: Forge's FOV update event may change it */
    public float func_175156_o() {
        net.minecraftforge.client.event.FOVUpdateEvent event = new net.minecraftforge.client.event.FOVUpdateEvent(this, 1.0F);
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event);
        return event.getNewfov();
    }
}
