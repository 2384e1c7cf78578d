/*
 * An immutable snapshot of a dimension key, coordinates and view angles. fromPlayer fills it from
 * a server player at the moment it is called, and the final fields keep it unchanged however the
 * player moves later.
 */
package net.Jalverix.zitoenpiece.duels;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.world.World;

/**
 * Where a player stood before a duel, so they can be sent back once it ends.
 */
public class DuelPosition
{
    /**
     * The dimension is kept as a registry key rather than a world object, so the snapshot holds no
     * reference to a loaded world.
     */
    public final RegistryKey<World> dimension;
    public final double x;
    public final double y;
    public final double z;
    public final float yaw;
    public final float pitch;

    public DuelPosition(RegistryKey<World> dimension, double x, double y, double z, float yaw, float pitch)
    {
        this.dimension = dimension;
        this.x = x;
        this.y = y;
        this.z = z;
        this.yaw = yaw;
        this.pitch = pitch;
    }

    public static DuelPosition fromPlayer(ServerPlayerEntity player)
    {
        // This reads the player's current world key, position, yaw and pitch once, at call time.
        return new DuelPosition(player.field_70170_p.func_234923_W_(),
                player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                player.field_70177_z, player.field_70125_A);
    }
}
