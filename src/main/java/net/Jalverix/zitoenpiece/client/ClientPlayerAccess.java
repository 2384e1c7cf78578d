package net.Jalverix.zitoenpiece.client;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Client-only provider for the local player.
 * Keeps client-only field access (field_71439_g) out of shared or server-loaded classes.
 */
@OnlyIn(Dist.CLIENT)
public final class ClientPlayerAccess {

    /**
     * Static access only; never instantiated.
     */
    private ClientPlayerAccess() {}

    @Nullable
    public static PlayerEntity getLocalPlayer() {
        // May be null, as the annotation says, so callers must check it.
        return Minecraft.func_71410_x().field_71439_g;
    }
}
