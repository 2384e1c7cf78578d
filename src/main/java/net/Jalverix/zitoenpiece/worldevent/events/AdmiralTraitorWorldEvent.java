/*
 * Runs a world boss event in which one NPC Admiral, built from the codename and doriki given at
 * construction, spawns at the configured navy event position with 500 base health. The overridden
 * onBossKilled hook records the Admiral's death in the old-generation data and then picks one
 * player for Admiral promotion. The killer gets the promotion if they are a candidate with at
 * least 8 stars. Otherwise it goes to the highest-star qualifying online player, with ties broken
 * at random. end defers to the parent and then notifies the admiral event handler.
 */
package net.Jalverix.zitoenpiece.worldevent.events;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.navy.AdmiralStarCalculator;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.worldevent.IWorldEvent;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * World Event: Admiral Traitor.
 * No challengers. An NPC Admiral defects. 500 HP.
 * On boss kill: the killer, if an 8★+ candidate, gets Admiral promotion;
 * otherwise the highest-star 8★+ candidate online.
 */
public class AdmiralTraitorWorldEvent extends WorldBossEvent {

    public static final String EVENT_ID = "admiral_traitor";

    private final String admiralCodename;
    private final int admiralDoriki;

    public AdmiralTraitorWorldEvent(String codename, int doriki) {
        this.admiralCodename = codename;
        this.admiralDoriki = doriki;
    }

    @Override
    public String getEventId() { return EVENT_ID; }

    @Override
    public ITextComponent getDisplayName() {
        return new StringTextComponent("Admiral Traitor");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        // Reads the same config position as getSpawnPosition, so the printed coordinates match the
        // spawn point.
        BlockPos pos = JalverixPieceConfig.getNavyEventSpawnPosition();
        return new StringTextComponent("A marine of the highest order has turned against justice... " +
                "Coordinates: " + pos.func_177958_n() + ", " + pos.func_177956_o() + ", " + pos.func_177952_p())
                .func_240699_a_(TextFormatting.WHITE);
    }

    @Override
    protected BlockPos getSpawnPosition() {
        return JalverixPieceConfig.getNavyEventSpawnPosition();
    }

    @Override
    protected LivingEntity createBossEntity(ServerWorld world, BlockPos pos) {
        NpcAdmiralBossEntity boss = ModEntities.NPC_ADMIRAL_BOSS.get().func_200721_a(world);
        // A failed entity creation hands null straight back instead of setting up a boss.
        if (boss == null) return null;

        // Setup NPC Admiral with no challengers
        boss.setupBossNoChallenger(admiralCodename, admiralDoriki, false);

        return boss;
    }

    @Override
    protected float getBaseHealth() { return 500.0f; }

    @Override
    protected int getMinimumPlayers() { return 1; }

    @Override
    public boolean canTrigger(MinecraftServer server) {
        // Adds no trigger condition of its own beyond the one-player minimum above.
        return true;
    }

    @Override
    protected void onBossKilled(@Nullable ServerPlayerEntity killer) {
        // Without a server, the method returns before recording the death, so neither the
        // old-generation record nor any promotion happens.
        if (server == null) return;
        ServerWorld world = server.func_241755_D_();

        // Record NPC Admiral death
        OldGenerationData oldGen = OldGenerationData.get(world);
        oldGen.killNpcAdmiral(admiralCodename);

        // Find best promotion candidate: killer first, then highest stars online
        ServerPlayerEntity promoted = null;
        // The killer comes first only as a candidate with 8 or more stars; a killer failing either
        // test also fails the fallback search, which applies the same two tests.
        if (killer != null && AdmiralPromotionHelper.isCandidate(killer)) {
            int stars = AdmiralStarCalculator.calculateStars(killer);
            if (stars >= 8) {
                promoted = killer;
            }
        }

        if (promoted == null) {
            // Find all candidates with 8★+, pick the highest
            List<ServerPlayerEntity> candidates = new ArrayList<>();
            int bestStars = 0;
            // Covers every online player regardless of dimension or spectator state. Starting
            // bestStars at 0 is harmless because only 8 or more counts. Example: stars 9, 10, 10
            // keep the 9, then the first 10 clears the list and the second joins it.
            for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
                if (AdmiralPromotionHelper.isCandidate(p)) {
                    int stars = AdmiralStarCalculator.calculateStars(p);
                    if (stars >= 8) {
                        if (stars > bestStars) {
                            bestStars = stars;
                            candidates.clear();
                            candidates.add(p);
                        } else if (stars == bestStars) {
                            candidates.add(p);
                        }
                    }
                }
            }
            if (!candidates.isEmpty()) {
                // Ties use the overworld's random source; for the two-way tie above, nextInt(2)
                // picks either player with equal chance.
                promoted = candidates.size() == 1
                        ? candidates.get(0)
                        : candidates.get(world.field_73012_v.nextInt(candidates.size()));
            }
        }

        if (promoted != null) {
            AdmiralPromotionHelper.forceStartPromotion(promoted);
            broadcastMessage(new StringTextComponent("The traitor has fallen. "
                    + promoted.func_200200_C_().getString() + " will take their place.")
                    .func_240699_a_(TextFormatting.WHITE));
        } else {
            broadcastMessage(new StringTextComponent("The traitor has been dealt with. The Admiral seat remains vacant.")
                    .func_240699_a_(TextFormatting.GRAY));
        }
    }

    @Override
    public void end(IWorldEvent.EventEndReason reason) {
        // The parent's end runs before the handler hears that the admiral event ended.
        super.end(reason);
        AdmiralWorldEventHandler.onAdmiralEventEnded();
    }
}
