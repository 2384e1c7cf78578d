/*
 * Defines the Shamrock world boss event as a set of WorldBossEvent overrides. canTrigger allows
 * the event only when the player count meets getMinimumPlayers and at least one player's bounty
 * reaches the configured threshold. createBossEntity builds a ShamrockEntity linked back to this
 * event, and getSpawnPosition and getMinimumPlayers read their values from JalverixPieceConfig.
 * onBossKilled broadcasts a victory line that names the killer when one is given.
 */
package net.Jalverix.zitoenpiece.worldevent.events;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.entities.bosses.ShamrockEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.EntityType;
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
 * Holy Knight Shamrock world boss event.
 */
public class ShamrockWorldEvent extends WorldBossEvent {
    
    public static final String EVENT_ID = "shamrock_world_boss";
    
    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    @Override
    public ITextComponent getDisplayName() {
        // Joining the two formatting codes with "" turns them into a string prefix, so the name
        // shows as bold dark purple.
        return new StringTextComponent(TextFormatting.DARK_PURPLE + "" + TextFormatting.BOLD + "Figarland Shamrock");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        return new StringTextComponent("The World Government has dispatched a Holy Knight to purge the criminals...")
                .func_240699_a_(TextFormatting.WHITE);
    }

    @Override
    public boolean canTrigger(MinecraftServer server) {
        // Check minimum players
        int onlinePlayers = server.func_71233_x();
        // The count check runs first, so the bounty loop is skipped entirely when the count is
        // below the minimum.
        if (onlinePlayers < getMinimumPlayers()) {
            return false;
        }
        
        // Check minimum bounty
        long requiredBounty = JalverixPieceConfig.COMMON.shamrockMinBounty.get();
        for (ServerPlayerEntity player : server.func_184103_al().func_181057_v()) {
            IEntityStats stats = EntityStatsCapability.get(player);
            // One qualifying player is enough and players without stats are skipped; the
            // comparison is inclusive, so with a threshold of 1000000 a bounty of exactly 1000000
            // triggers.
            if (stats != null && stats.getBounty() >= requiredBounty) {
                return true;
            }
        }
        
        return false;
    }

    @Override
    protected LivingEntity createBossEntity(ServerWorld world, BlockPos pos) {
        ShamrockEntity shamrock = ModEntities.SHAMROCK.get().func_200721_a(world);
        // If the factory returns null, null goes back to the caller with no event link set.
        if (shamrock != null) {
            shamrock.setWorldEvent(this);
        }
        return shamrock;
    }

    @Override
    protected BlockPos getSpawnPosition() {
        return JalverixPieceConfig.getShamrockSpawnPosition();
    }

    @Override
    protected float getBaseHealth() {
        return 1000.0F;
    }

    @Override
    protected int getMinimumPlayers() {
        return JalverixPieceConfig.COMMON.shamrockMinPlayers.get();
    }

    @Override
    protected void onBossKilled(@Nullable ServerPlayerEntity killer) {
        ITextComponent victoryMessage;
        
        // With a null killer the message drops the "by <name>!" part and ends at "has been
        // defeated!".
        if (killer != null) {
            victoryMessage = new StringTextComponent("")
                    .func_230529_a_(new StringTextComponent("HOLY KNIGHT SHAMROCK ").func_240701_a_(TextFormatting.DARK_PURPLE, TextFormatting.BOLD))
                    .func_230529_a_(new StringTextComponent("has been defeated by ").func_240699_a_(TextFormatting.GRAY))
                    .func_230529_a_(new StringTextComponent(killer.func_200200_C_().getString()).func_240701_a_(TextFormatting.GREEN, TextFormatting.BOLD))
                    .func_230529_a_(new StringTextComponent("!").func_240699_a_(TextFormatting.GRAY));
        } else {
            victoryMessage = new StringTextComponent("")
                    .func_230529_a_(new StringTextComponent("HOLY KNIGHT SHAMROCK ").func_240701_a_(TextFormatting.DARK_PURPLE, TextFormatting.BOLD))
                    .func_230529_a_(new StringTextComponent("has been defeated!").func_240699_a_(TextFormatting.GRAY));
        }
        
        // Delivery is handled by the inherited broadcastMessage.
        broadcastMessage(victoryMessage);
    }
}
