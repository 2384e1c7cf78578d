/*
 * Forge event handlers that keep bounty board state current on the server. Each login and logout
 * refreshes that player's poster. Every SNAPSHOT_INTERVAL ticks, at the end of a tick in the
 * World.field_234918_g_ dimension, every online player's poster is refreshed and then figures are
 * placed. Placement tops up generated figure pools and rotates stale ones. It then gives each
 * available figure a rolled location, and issues a bounty for listed notorious figures.
 */
package net.Jalverix.zitoenpiece.bounty;

import java.util.Random;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BountyBoardEvents {

    /**
     * 200 ticks, that is 20 times 10.
     */
    private static final int SNAPSHOT_INTERVAL = 20 * 10;
    private static final Random RANDOM = new Random();

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        // Client-side events are ignored, since the board data is read from the running server.
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        BountyBoardHelper.refreshPlayerPoster(event.getPlayer());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) return;
        BountyBoardHelper.refreshPlayerPoster(event.getPlayer());
    }

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side != LogicalSide.SERVER) return;
        if (event.world.func_234923_W_() != World.field_234918_g_) return;

        ServerWorld world = (ServerWorld) event.world;
        long gameTime = world.func_82737_E();
        // Runs only when gameTime is a multiple of 200; for example, tick 400 runs and tick 401 is
        // skipped.
        if (gameTime % SNAPSHOT_INTERVAL != 0) return;

        for (PlayerEntity player : world.func_73046_m().func_184103_al().func_181057_v()) {
            BountyBoardHelper.refreshPlayerPoster(player);
        }

        updateFigureLocations(world, gameTime);
    }

    private static void updateFigureLocations(ServerWorld world, long gameTime) {
        BountyBoardData boardData = BountyBoardData.get();
        ExtendedWorldData worldData = ExtendedWorldData.get();
        // Nothing happens without board data. worldData may be null, in which case bounty updates
        // are skipped but locations still change.
        if (boardData == null) return;

        // Pools are filled and stale figures rotated before the loops, so the generated-figure
        // loop below sees the updated set.
        GeneratedFigures.ensurePools(boardData, RANDOM, gameTime);
        GeneratedFigures.rotateStale(boardData, RANDOM, gameTime);

        for (NotoriousFigure figure : NotoriousFigures.all()) {
            FigureState state = boardData.getFigureState(figure.getId());

            // Unlisted figures lose their location, and any positive bounty is reset to 0.
            if (figure.getEffectiveBoard() == BoardType.UNLISTED) {
                if (state.getPosition() != null) {
                    state.clearLocation();
                    boardData.markDirty();
                }
                if (worldData != null && worldData.getBounty(figure.getUUID()) > 0) {
                    worldData.issueBounty(figure.getUUID(), 0L);
                }
                continue;
            }

            // A figure that is already placed keeps its spot; its issued bounty is re-synced only
            // when it differs from the figure's current bounty.
            if (state.getPosition() != null) {

                if (worldData != null && worldData.getBounty(figure.getUUID()) != figure.getBounty()) {
                    worldData.issueBounty(figure.getUUID(), figure.getBounty());
                }
                continue;
            }

            // Figures on cooldown wait. A null roll leaves the figure unplaced until a later
            // interval tries again.
            if (state.isOnCooldown(gameTime)) continue;

            BlockPos pos = FigureLocationHelper.rollLocation(world, RANDOM);
            if (pos == null) continue;

            state.setPosition(pos);
            state.setPosterDate(BountyBoardHelper.currentDate());
            boardData.markDirty();

            if (worldData != null) {
                worldData.issueBounty(figure.getUUID(), figure.getBounty());
            }
        }

        // Generated figures follow the same placement steps, but they have no unlisted check and
        // no bounty is issued for them here.
        for (GeneratedFigure figure : boardData.getGeneratedFigures()) {
            FigureState state = boardData.getFigureState(figure.getId());
            if (state.getPosition() != null) continue;
            if (state.isOnCooldown(gameTime)) continue;

            BlockPos pos = FigureLocationHelper.rollLocation(world, RANDOM);
            if (pos == null) continue;

            state.setPosition(pos);
            state.setPosterDate(BountyBoardHelper.currentDate());
            boardData.markDirty();
        }
    }
}
