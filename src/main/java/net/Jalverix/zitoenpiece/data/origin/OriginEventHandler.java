package net.Jalverix.zitoenpiece.data.origin;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class OriginEventHandler {

    /**
     * Assign a random origin to a new player on their first login.
     * Players that already have an origin get their stored position and respawn point refreshed.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;
        if (!(player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        OriginRegistry registry = OriginRegistry.get();
        if (registry == null) return;

        // Always mark as known to prevent duplicate assignment
        boolean isNewPlayer = registry.markKnown(serverPlayer.func_110124_au());

        IOriginData originData = OriginCapability.get(serverPlayer);
        if (originData == null) return;

        // If player already has an origin, make sure their spawn point + coords are fresh
        if (originData.hasOrigin()) {
            String currentName = originData.getOriginName();
            BlockPos livePos = registry.getOriginPos(currentName);

            // The stored origin no longer exists in the registry. It is dropped, and because this
            // login returns below and the player is already known, no random origin is assigned
            // automatically later.
            if (livePos == null) {
                originData.clearOrigin();
            } else {
                // Keep stored pos in sync with registry (in case origin was moved)
                if (!livePos.equals(originData.getSpawnPos())) {
                    // resolveName gives the registry's own spelling, so the stored name follows
                    // the registry's case, e.g. "north" becomes "North".
                    originData.setOrigin(registry.resolveName(currentName), livePos);
                }
                applyRespawnPoint(serverPlayer, livePos);
            }
            return;
        }

        // Player has no origin - only assign if enabled and new
        if (!registry.isEnabled()) return;
        if (!isNewPlayer) return;

        assignRandom(serverPlayer, registry, true);
    }

    /**
     * Assign a random origin from the registry.
     * Also teleports the player immediately when teleport is true.
     */
    public static boolean assignRandom(ServerPlayerEntity player, OriginRegistry registry, boolean teleport) {
        String name = registry.getRandomOriginName();
        if (name == null) return false;
        return assign(player, registry, name, teleport);
    }

    /**
     * The name is matched case-insensitively. On an unknown name, a missing position or missing
     * player data it returns false and changes nothing.
     */
    public static boolean assign(ServerPlayerEntity player, OriginRegistry registry, String originName, boolean teleport) {
        String resolved = registry.resolveName(originName);
        if (resolved == null) return false;
        BlockPos pos = registry.getOriginPos(resolved);
        if (pos == null) return false;

        IOriginData originData = OriginCapability.get(player);
        if (originData == null) return false;

        originData.setOrigin(resolved, pos);
        applyRespawnPoint(player, pos);

        if (teleport) {
            BlockPos safe = findSafeSpawn(player.func_71121_q(), pos);
            // Adding 0.5 to X and Z centres the player on the block. Y is the feet block found by
            // findSafeSpawn.
            player.func_70634_a(safe.func_177958_n() + 0.5, safe.func_177956_o(), safe.func_177952_p() + 0.5);
        }

        player.func_145747_a(new StringTextComponent(
                TextFormatting.GREEN + "Your origin is: " +
                TextFormatting.AQUA + TextFormatting.BOLD + resolved), player.func_110124_au());
        return true;
    }

    public static void clear(ServerPlayerEntity player) {
        IOriginData originData = OriginCapability.get(player);
        if (originData == null) return;
        originData.clearOrigin();
        // Only clear the respawn point if there's no bed set
        if (player.func_241142_M_()) {
            player.func_242111_a(World.field_234918_g_, null, 0.0F, false, false);
        }
    }

    private static boolean hasBedSpawn(ServerPlayerEntity player) {
        return player.func_241140_K_() != null && !player.func_241142_M_();
    }

    /**
     * Set the player's overworld spawn point to the given origin position.
     *
     * IMPORTANT: We only do this when the player does NOT already have a bed spawn.
     */
    private static void applyRespawnPoint(ServerPlayerEntity player, BlockPos pos) {
        // A null position leaves the current respawn point untouched.
        if (pos == null) return;

        // Do not touch an existing bed spawn.
        if (hasBedSpawn(player)) return;

        BlockPos safe = findSafeSpawn(player.func_184102_h().func_71218_a(World.field_234918_g_), pos);
        player.func_242111_a(World.field_234918_g_, safe, 0.0F, true, false);
    }

    /**
     * Handle player death / respawn.
     *
     * Re-applies the origin respawn point and moves the player there if they ended up
     * away from it. Skipped when the player has a bed spawn or has just conquered the End.
     */
    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // If the player conquered the End, let vanilla handle the respawn.
        if (event.isEndConquered()) return;

        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) return;
        if (!(player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        IOriginData originData = OriginCapability.get(serverPlayer);
        if (originData == null || !originData.hasOrigin()) return;

        BlockPos originSpawn = originData.getSpawnPos();
        if (originSpawn == null) return; // hasOrigin guarantees non-null

        // If the player has a bed/anchor spawn, honour it.
        if (hasBedSpawn(serverPlayer)) return;

        // Re-apply origin respawn point.
        BlockPos safe = findSafeSpawn(serverPlayer.func_71121_q(), originSpawn);
        serverPlayer.func_242111_a(World.field_234918_g_, safe, 0.0F, true, false);

        // If the player ended up far from their origin, force-teleport them there.
        double dx = serverPlayer.func_226277_ct_() - (safe.func_177958_n() + 0.5);
        double dz = serverPlayer.func_226281_cx_() - (safe.func_177952_p() + 0.5);
        // Only horizontal distance counts. With dx = 1.5 and dz = 1.5 the sum is 4.5 > 4, so the
        // player is moved. Height differences never trigger it.
        if (dx * dx + dz * dz > 4.0) { // more than 2 blocks away
            serverPlayer.func_70634_a(safe.func_177958_n() + 0.5, safe.func_177956_o(), safe.func_177952_p() + 0.5);
        }
    }

    /**
     * Find a safe (ground-air-air) position near the target.
     * Searches upward from the target Y first (up to 9 blocks), then downward up to 10 blocks.
     */
    public static BlockPos findSafeSpawn(ServerWorld world, BlockPos target) {
        // One mutable position is reused for every probe. Only X and Z from the target are kept.
        BlockPos.Mutable mutable = target.func_239590_i_();

        // Search upward from target Y
        for (int y = 0; y < 10; y++) {
            // Offsets 0..9: for target Y 64 this checks 64 through 73, including the target
            // itself.
            mutable.func_185336_p(target.func_177956_o() + y);

            if (isSafeSpawn(world, mutable)) {
                return mutable.func_185334_h();
            }
        }

        // Fallback: search downward up to 10 blocks (if origin is in the air)
        for (int y = 1; y <= 10; y++) {
            // Offsets 1..10: for target Y 64 this checks 63 down to 54. For target Y 3 it checks 2
            // and 1, then stops at 0.
            mutable.func_185336_p(target.func_177956_o() - y);

            if (mutable.func_177956_o() < 1) break; // don't go below world bottom

            if (isSafeSpawn(world, mutable)) {
                return mutable.func_185334_h();
            }
        }

        // No safe spawn found - just use the target position (better than nothing)
        return target;
    }

    /**
     * True if the block at pos has solid/walkable ground and two air blocks above (feet + head).
     */
    private static boolean isSafeSpawn(ServerWorld world, BlockPos pos) {
        // Has solid ground block below
        if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) return false;
        // Air at feet
        if (!world.func_180495_p(pos).func_196958_f()) return false;
        // Air at head
        return world.func_180495_p(pos.func_177984_a()).func_196958_f();
    }

    /**
     * Null unless the player has both a name and a position, since hasOrigin requires both.
     */
    @Nullable
    public static String getOriginName(PlayerEntity player) {
        IOriginData data = OriginCapability.get(player);
        if (data != null && data.hasOrigin()) {
            return data.getOriginName();
        }
        return null;
    }
}
