// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.resources.DefaultPlayerSkin.
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.util.ResourceLocation;

/** The two default skins, chosen from a player's id. */
public class DefaultPlayerSkin {
    private static final ResourceLocation STEVE = new ResourceLocation("textures/entity/steve.png");
    private static final ResourceLocation ALEX = new ResourceLocation("textures/entity/alex.png");

    /** getDefaultSkin */
    public static ResourceLocation func_177335_a() {
        return STEVE;
    }

    /** getDefaultSkin of a player */
    public static ResourceLocation func_177334_a(UUID id) {
        return isSlim(id) ? ALEX : STEVE;
    }

    /** getSkinModelName */
    public static String func_177332_b(UUID id) {
        return isSlim(id) ? "slim" : "default";
    }

    /** Whether the texture is one of the two default skins. */
    public static boolean isDefaultSkin(ResourceLocation location) {
        return STEVE.equals(location) || ALEX.equals(location);
    }

    private static boolean isSlim(UUID id) {
        return (id.hashCode() & 1) == 1;
    }
}
