/*
 * Tracks how much notice civilian players draw and, once they have drawn enough, spawns a
 * RevoContactEntity near them. The kill handler adds notice when a civilian kills a Marine or
 * World Government entity. The tick handler adds notice on a fixed schedule and, on another, runs
 * the spawn checks. Notice, blacklist and last-attempt time are kept per player UUID in
 * RevoScoutData, which is fetched from the server world on each use. A spawn happens only after
 * every gate in trySpawnContact passes, and findSpawnPos supplies the position.
 */
package net.Jalverix.zitoenpiece.data.revo;

import java.util.UUID;

import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoScoutHandler {

    private static final int PLAYTIME_INTERVAL = 6000; // 5 min
    private static final int CHECK_INTERVAL = 600; // 30 sec
    private static final int ATTEMPT_COOLDOWN = 6000; // 5 min

    /**
     * Notice added per qualifying kill: one kill (15) stays under the spawn threshold of 25, but
     * two kills (30) pass it.
     */
    private static final int KILL_NOTICE = 15;
    /**
     * Notice added per playtime interval: from zero, playtime alone needs 13 intervals (26
     * notice), about 65 minutes, to reach 25.
     */
    private static final int PLAYTIME_NOTICE = 2;

    @SubscribeEvent
    public static void onKill(LivingDeathEvent event) {
        // Deaths handled on the client side are ignored, so notice is only counted on the server.
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (!(event.getSource().func_76346_g() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity killer = (ServerPlayerEntity) event.getSource().func_76346_g();

        IEntityStats killerStats = EntityStatsCapability.get(killer);
        if (killerStats == null) return;
        // Only civilian killers gain notice; stats-less or non-civilian killers are skipped.
        if (!killerStats.isCivilian()) return;

        LivingEntity victim = event.getEntityLiving();
        IEntityStats victimStats = EntityStatsCapability.get(victim);
        if (victimStats == null) return;

        // Only kills of Marines or World Government draw notice
        if (victimStats.isMarine() || victimStats.isWorldGovernment()) {
            RevoScoutData data = RevoScoutData.get(killer.func_71121_q());
            int before = data.getNotice(killer.func_110124_au());
            data.addNotice(killer.func_110124_au(), KILL_NOTICE);

            // The hint is sent only on the kill that crosses 12: 0 to 15 sends it, while a later
            // 15 to 30 does not.
            if (before < 12 && data.getNotice(killer.func_110124_au()) >= 12) {
                killer.func_145747_a(new StringTextComponent("§8You get the feeling someone watched you do that."), killer.func_110124_au());
            }
        }
    }

    @SubscribeEvent
    public static void onTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase on the server is handled, so each tick is counted once.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.side.isClient()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return;
        if (!stats.isCivilian()) return;

        // Playtime notice accumulates every 5 minutes
        if (player.field_70173_aa % PLAYTIME_INTERVAL == 0) {
            RevoScoutData.get(player.func_71121_q()).addNotice(player.func_110124_au(), PLAYTIME_NOTICE);
        }

        // Check for spawn every 30 seconds
        if (player.field_70173_aa % CHECK_INTERVAL == 0) {
            trySpawnContact(player);
        }
    }

    private static void trySpawnContact(ServerPlayerEntity player) {
        ServerWorld world = player.func_71121_q();
        RevoScoutData data = RevoScoutData.get(world);
        UUID id = player.func_110124_au();

        // Each failed gate returns before setLastAttempt, so the cooldown starts only after a
        // contact has actually spawned.
        if (data.isBlacklisted(id)) return;
        if (data.getNotice(id) < 25) return;

        // Cooldown
        if (world.func_82737_E() - data.getLastAttempt(id) < ATTEMPT_COOLDOWN) return;

        // Nighttime only
        long dayTime = world.func_72820_D() % 24000L;
        // Time of day is the world time modulo 24000, and 12000 to 23500 inclusive is accepted:
        // for example 18000 passes and 23600 fails.
        if (dayTime < 12000L || dayTime > 23500L) return;

        // Outdoors only
        if (!world.func_226660_f_(player.func_233580_cy_())) return;

        // No players nearby
        for (ServerPlayerEntity other : world.func_217369_A()) {
            if (other == player) continue;
            // Squared distance is compared with 576 (24 squared), so any other player within 24
            // blocks cancels the attempt.
            if (other.func_70068_e(player) < 24 * 24) return;
        }

        // No existing contact nearby
        if (!world.func_217357_a(RevoContactEntity.class, player.func_174813_aQ().func_186662_g(64)).isEmpty()) return;

        // Find spawn position
        BlockPos spawnPos = findSpawnPos(world, player);
        if (spawnPos == null) return;

        // Spawn the contact
        RevoContactEntity contact = ModEntities.REVO_CONTACT.get().func_200721_a(world);
        if (contact == null) return;
        // The entity is centred on the block and faces along the player's yaw with zero pitch.
        contact.func_70012_b(spawnPos.func_177958_n() + 0.5, spawnPos.func_177956_o(), spawnPos.func_177952_p() + 0.5, player.field_70177_z, 0);
        contact.setContactTarget(id);
        world.func_217376_c(contact);

        data.setLastAttempt(id, world.func_82737_E());
        player.func_145747_a(new StringTextComponent("§8Someone is walking toward you."), player.func_110124_au());
    }

    /**
     * Makes up to 12 random tries in a ring 8 to 14 blocks from the player and returns the first
     * position that passes, or null if none does.
     */
    private static BlockPos findSpawnPos(ServerWorld world, ServerPlayerEntity player) {
        for (int attempt = 0; attempt < 12; attempt++) {
            double angle = world.field_73012_v.nextDouble() * Math.PI * 2;
            double dist = 8 + world.field_73012_v.nextDouble() * 6;

            int x = MathHelper.func_76128_c(player.func_226277_ct_() + Math.cos(angle) * dist);
            int z = MathHelper.func_76128_c(player.func_226281_cx_() + Math.sin(angle) * dist);
            // The surface height at the column comes from the heightmap that ignores leaves.
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);

            // Columns more than 6 blocks above or below the player's y are rejected.
            if (Math.abs(y - player.func_226278_cu_()) > 6) continue;

            BlockPos pos = new BlockPos(x, y, z);
            // The spot and the block above it must both be air, and the block below must be solid.
            if (!world.func_180495_p(pos).func_196958_f()) continue;
            if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) continue;
            if (!world.func_180495_p(pos.func_177977_b()).func_185904_a().func_76220_a()) continue;

            return pos;
        }
        return null;
    }

}
