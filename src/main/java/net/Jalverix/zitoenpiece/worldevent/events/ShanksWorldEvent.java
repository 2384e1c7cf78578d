/*
 * Defines the Red-Haired Shanks world boss for the WorldBossEvent framework. It can trigger only
 * when the configured minimum number of players is online and at least one of them reaches
 * shanksMinDoriki. The boss entity is created with a back-reference to this event, spawned at the
 * configured Shanks position with a base health of 1000. On death it broadcasts a victory message
 * that names the killer when known.
 */
package net.Jalverix.zitoenpiece.worldevent.events;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Red-Haired Shanks world boss event.
 */
public class ShanksWorldEvent extends WorldBossEvent {
    
    public static final String EVENT_ID = "shanks_world_boss";
    
    @Override
    public String getEventId() {
        return EVENT_ID;
    }
    
    @Override
    public ITextComponent getDisplayName() {
        // The empty string forces string concatenation of the two formatting codes before the
        // name.
        return new StringTextComponent(TextFormatting.RED + "" + TextFormatting.BOLD + "Red-Haired Shanks");
    }
    
    @Override
    public ITextComponent getAnnouncementMessage() {
        return new StringTextComponent("A suffocating presence descends upon the world...")
            .func_240699_a_(TextFormatting.WHITE);
    }
    
    @Override
    public boolean canTrigger(MinecraftServer server) {
        // Need the configured minimum of players online
        int onlinePlayers = server.func_71233_x();
        // getMinimumPlayers reads the shanksMinPlayers config, so the threshold follows that
        // setting.
        if (onlinePlayers < getMinimumPlayers()) return false;
        
        // Trigger if any online player meets the doriki threshold
        double requiredDoriki = JalverixPieceConfig.COMMON.shanksMinDoriki.get();
        for (net.minecraft.entity.player.ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            IEntityStats stats = EntityStatsCapability.get(player);
            // Players without a stats capability are skipped, and the first player at or above the
            // threshold ends the scan with true.
            if (stats != null && stats.getDoriki() >= requiredDoriki) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    protected LivingEntity createBossEntity(ServerWorld world, BlockPos pos) {
        ShanksEntity shanks = ModEntities.SHANKS.get().func_200721_a(world);
        if (shanks != null) {
            // The entity gets this event so it can refer back to it; a null entity is returned to
            // the caller unchanged.
            shanks.setWorldEvent(this);
        }
        return shanks;
    }
    
    @Override
    protected BlockPos getSpawnPosition() {
        return JalverixPieceConfig.getShanksSpawnPosition();
    }
    
    @Override
    protected float getBaseHealth() {
        return 1000.0f;
    }
    
    @Override
    protected int getMinimumPlayers() {
        return JalverixPieceConfig.COMMON.shanksMinPlayers.get();
    }
    
    @Override
    protected void onBossKilled(@Nullable ServerPlayerEntity killer) {
        ITextComponent victoryMessage;
        
        // The killer can be null when the death is not credited to a player, and then the message
        // omits a name.
        if (killer != null) {
            victoryMessage = new StringTextComponent("")
                .func_230529_a_(new StringTextComponent("RED-HAIRED SHANKS ").func_240701_a_(TextFormatting.RED, TextFormatting.BOLD))
                .func_230529_a_(new StringTextComponent("has been defeated by ").func_240699_a_(TextFormatting.GRAY))
                .func_230529_a_(new StringTextComponent(killer.func_200200_C_().getString())
                    .func_240701_a_(TextFormatting.GREEN, TextFormatting.BOLD))
                .func_230529_a_(new StringTextComponent("!").func_240699_a_(TextFormatting.GRAY));
        } else {
            victoryMessage = new StringTextComponent("")
                .func_230529_a_(new StringTextComponent("RED-HAIRED SHANKS ").func_240701_a_(TextFormatting.RED, TextFormatting.BOLD))
                .func_230529_a_(new StringTextComponent("has been defeated!").func_240699_a_(TextFormatting.GRAY));
        }
        
        broadcastMessage(victoryMessage);
    }
}
