/*
 * Runs a world boss event in which the Holy Knight leader stored in the old-generation data is
 * spawned as the boss once every contracted Holy Knight figure is dead. canTrigger checks the
 * player count, that the data is initialized, that a living leader has an entity id, and finally
 * the contracted-knight rule. createBossEntity repeats the leader lookup to build the entity from
 * the Forge entity registry. When the boss dies, onBossKilled marks the leader dead, so canTrigger
 * fails from then on. Spawn point and player minimum come from the Shamrock settings in the mod
 * config.
 */
package net.Jalverix.zitoenpiece.worldevent.events;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.bounty.NotoriousFigure;
import net.Jalverix.zitoenpiece.bounty.NotoriousFigures;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.worldevent.WorldBossEvent;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Triggers after all contracted Holy Knights are dead.
 * The living Holy Knight leader becomes the World Boss.
 */
public class SupremeCommanderWorldEvent extends WorldBossEvent {

    public static final String EVENT_ID = "supreme_commander_descent";

    @Override
    public String getEventId() {
        return EVENT_ID;
    }

    @Override
    public ITextComponent getDisplayName() {
        return new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + "Supreme Commander of the Holy Knights");
    }

    @Override
    public ITextComponent getAnnouncementMessage() {
        return new StringTextComponent("The Supreme Commander of the Holy Knights has descended, enraged by his subordinates' recent deaths...")
                .func_240699_a_(TextFormatting.GOLD);
    }

    /**
     * Checks run cheapest first and any failure returns false; the contracted-knight scan over all
     * notorious figures runs only after every other check has passed.
     */
    @Override
    public boolean canTrigger(MinecraftServer server) {
        // Check min players
        if (server.func_71233_x() < getMinimumPlayers()) return false;

        OldGenerationData oldGen = OldGenerationData.get(server.func_241755_D_());
        if (oldGen == null || !oldGen.isInitialized()) return false;

        OldGenerationData.NpcHolyKnight leader = oldGen.getNpcHolyKnightLeader();
        if (leader == null || !leader.isAlive()) return false;

        // The leader needs an entity id to be spawned as the boss.
        String leaderEntityId = oldGen.getEntityId(leader.name);
        if (leaderEntityId == null) {
            return false;
        }

        // Trigger only when all contracted knights are dead.
        return allContractedKnightsDead(oldGen);
    }

    /**
     * Unknown cases count as alive: a null name, or a name that matches no NPC Holy Knight,
     * returns true and so holds the event back. Only a matching knight's own alive flag can return
     * false.
     */
    private boolean contractedKnightAlive(OldGenerationData oldGen, String oldGenName) {
        if (oldGenName == null) return true;
        for (OldGenerationData.NpcHolyKnight k : oldGen.getNpcHolyKnights()) {
            if (k.name.equals(oldGenName)) return k.isAlive();
        }
        return true;
    }

    /**
     * Only figures seated as HOLY_KNIGHT are checked, and the first one still alive ends the scan.
     * If there are no such figures, the result is true. Example: two knight figures, one dead and
     * one alive, gives false.
     */
    private boolean allContractedKnightsDead(OldGenerationData oldGen) {
        for (NotoriousFigure fig : NotoriousFigures.all()) {
            if (fig.getOldGenSeat() != WGRank.HOLY_KNIGHT) continue;
            if (contractedKnightAlive(oldGen, fig.getOldGenName())) return false;
        }
        return true;
    }

    /**
     * Every lookup step returns null on failure: no data, no leader, no entity id, an unregistered
     * or malformed id, or a type whose new entity is not a LivingEntity.
     */
    @Override
    protected LivingEntity createBossEntity(ServerWorld world, BlockPos pos) {
        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen == null) return null;

        OldGenerationData.NpcHolyKnight leader = oldGen.getNpcHolyKnightLeader();
        if (leader == null) return null;

        String entityId = oldGen.getEntityId(leader.name);
        if (entityId == null) return null;

        // A malformed id string gives null here rather than throwing, which is why null is
        // checked.
        ResourceLocation rl = ResourceLocation.func_208304_a(entityId);
        if (rl == null || !ForgeRegistries.ENTITIES.containsKey(rl)) return null;

        EntityType<?> type = (EntityType<?>) ForgeRegistries.ENTITIES.getValue(rl);
        if (type == null) return null;

        Entity created = type.func_200721_a(world);
        if (!(created instanceof LivingEntity)) return null;
        return (LivingEntity) created;
    }

    @Override
    protected BlockPos getSpawnPosition() {
        return JalverixPieceConfig.getShamrockSpawnPosition();
    }

    @Override
    protected float getBaseHealth() {
        return 1400f;
    }

    @Override
    protected int getMinimumPlayers() {
        return JalverixPieceConfig.COMMON.shamrockMinPlayers.get();
    }

    /**
     * Without a world or initialized data nothing is recorded. The death time is wall-clock
     * milliseconds, not game ticks.
     */
    @Override
    protected void onBossKilled(@Nullable ServerPlayerEntity killer) {
        // Mark the leader as dead once world boss is defeated
        ServerWorld world = getWorld();
        if (world == null) return;
        OldGenerationData oldGen = OldGenerationData.get(world);
        if (oldGen == null || !oldGen.isInitialized()) return;
        OldGenerationData.NpcHolyKnight leader = oldGen.getNpcHolyKnightLeader();
        if (leader != null) {
            leader.setAlive(false);
            leader.setDeathTime(System.currentTimeMillis());
            // Flags the saved data as changed so the dead leader is written on the next save.
            oldGen.func_76185_a();
            OldGenRankSync.sync(world);
        }
    }
}
