/*
 * Runs a world boss event in which an NPC Admiral, built from the admiral codename and doriki,
 * spawns at the navy event position with 500 base health; the yonko name appears only in the
 * vacancy message. The Admiral counts as defeated either through onBossKilled or when tick finds
 * it still alive at 1200 active ticks, which removes it and ends the event as completed. A defeat
 * records the death in the old-generation data and promotes the highest-star candidate with 8 or
 * more stars who stands near the event point, with ties broken at random. If there is no such
 * player, the seat is announced vacant.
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
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

/**
 * World Event: Admiral vs Emperor.
 * An NPC Admiral faces an NPC Yonko. 500 HP.
 * When the Admiral falls, or once the event has run 1200 ticks, the highest-star
 * 8★+ candidate near the event position gets Admiral promotion; otherwise the seat stays vacant.
 */
public class AdmiralVsYonkoWorldEvent extends WorldBossEvent {

    public static final String EVENT_ID = "admiral_vs_yonko";

    private final String admiralCodename;
    private final int admiralDoriki;
    private final String yonkoName;
    private final int yonkoDoriki;

    public AdmiralVsYonkoWorldEvent(String admiralCodename, int admiralDoriki,
                                     String yonkoName, int yonkoDoriki) {
        this.admiralCodename = admiralCodename;
        this.admiralDoriki = admiralDoriki;
        this.yonkoName = yonkoName;
        this.yonkoDoriki = yonkoDoriki;
    }

    @Override
    public String getEventId() { return EVENT_ID; }

    @Override
    public ITextComponent getDisplayName() {
        return new StringTextComponent("Admiral vs Emperor");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        BlockPos pos = JalverixPieceConfig.getNavyEventSpawnPosition();
        return new StringTextComponent("Two overwhelming forces are about to collide... " +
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
        if (boss == null) return null;
        // Setup as boss with no internal challengers
        boss.setupBossNoChallenger(admiralCodename, admiralDoriki, false);
        return boss;
    }

    @Override
    protected float getBaseHealth() { return 500.0f; }

    @Override
    protected int getMinimumPlayers() { return 1; }

    @Override
    public boolean canTrigger(MinecraftServer server) {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // After 1200 ticks the Admiral is removed and counted as fallen
        if (ticksActive >= 1200 && bossEntity != null && bossEntity.func_70089_S()) {
            // Removing the boss before reporting defeat makes the alive test fail on later ticks,
            // so the timeout path runs only once. 1200 ticks is one minute at the standard 20
            // ticks per second.
            bossEntity.func_70106_y();
            onAdmiralDefeated();
            // A timeout ends the event as COMPLETED, not as a failure.
            end(IWorldEvent.EventEndReason.COMPLETED);
        }
    }

    @Override
    protected void onBossKilled(@Nullable ServerPlayerEntity killer) {
        // Kill and timeout share one outcome path. The killer argument is ignored, so the final
        // blow earns no promotion priority here, unlike in the traitor event.
        onAdmiralDefeated();
    }

    private void onAdmiralDefeated() {
        // Without a server, the death goes unrecorded and no one is promoted.
        if (server == null) return;
        ServerWorld world = server.func_241755_D_();

        // Record NPC Admiral death
        OldGenerationData oldGen = OldGenerationData.get(world);
        oldGen.killNpcAdmiral(admiralCodename);

        // Find nearby 8★ candidate and promote
        BlockPos eventPos = JalverixPieceConfig.getNavyEventSpawnPosition();
        // The box starts as the single block at the event position and grows by 150 on every side,
        // giving a 301-block cube searched only in the overworld. Only living, non-spectator
        // candidates pass the filter.
        List<ServerPlayerEntity> nearby = world.func_175647_a(ServerPlayerEntity.class,
                new AxisAlignedBB(eventPos).func_186662_g(150.0),
                p -> p.func_70089_S() && !p.func_175149_v() && AdmiralPromotionHelper.isCandidate(p));

        ServerPlayerEntity promoted = null;
        List<ServerPlayerEntity> bestCandidates = new ArrayList<>();
        // Only 8 or more stars count, so the first qualifying player always beats the zero start.
        // Example: nearby candidates at 8, 11 and 11 leave two tied entries at 11.
        int bestStars = 0;
        for (ServerPlayerEntity p : nearby) {
            int stars = AdmiralStarCalculator.calculateStars(p);
            if (stars >= 8) {
                if (stars > bestStars) {
                    bestStars = stars;
                    bestCandidates.clear();
                    bestCandidates.add(p);
                } else if (stars == bestStars) {
                    bestCandidates.add(p);
                }
            }
        }
        if (!bestCandidates.isEmpty()) {
            // A single candidate is taken directly; ties draw from the overworld's random source
            // with equal chance each.
            promoted = bestCandidates.size() == 1
                    ? bestCandidates.get(0)
                    : bestCandidates.get(world.field_73012_v.nextInt(bestCandidates.size()));
        }

        if (promoted != null) {
            AdmiralPromotionHelper.forceStartPromotion(promoted);
            broadcastMessage(new StringTextComponent("Admiral " + admiralCodename + " has fallen. "
                    + promoted.func_200200_C_().getString() + " will succeed them.")
                    .func_240699_a_(TextFormatting.WHITE));
        } else {
            // This message credits the yonko name whether the fall came from a kill or from the
            // timeout.
            broadcastMessage(new StringTextComponent(
                    "Admiral " + admiralCodename + " has fallen to " + yonkoName + ". The seat remains vacant.")
                    .func_240699_a_(TextFormatting.GRAY));
        }
    }

    @Override
    public void end(IWorldEvent.EventEndReason reason) {
        // The parent's end runs first, then the admiral handler is notified, for every end reason.
        super.end(reason);
        AdmiralWorldEventHandler.onAdmiralEventEnded();
    }
}
