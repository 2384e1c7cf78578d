/*
 * Runs a timed prison raid. start picks a gate anchor, registers the event with PrisonEventManager
 * and spawns a wave sized by the number of Jailers inside. tick drops dead raiders from the
 * manager's spawned set and ends the event with success or timeout. onHurt and onRaiderDeath share
 * that manager state: onHurt records Jailers who hit a raider as participants, and onRaiderDeath
 * counts kills, which size the reward. The counters are static and start resets them.
 */
package net.Jalverix.zitoenpiece.events.impeldown;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.wg.JailerDevotion;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Prison-event: RAIDER ASSAULT (~5 min). Hostile pirates spawn at an
 * entry gate and assault the prison. The Jailers are rewarded if they kill
 * them all within the time limit.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RaiderAssaultEvent {

    /**
     * Event length in ticks; 6,000 ticks is 5 minutes at 20 ticks per second.
     */
    private static final int DURATION = 6_000;
    private static final int DEVOTION_PER_RAIDER = 8;
    /**
     * Counts deaths of tracked raiders while a RAIDER event is active; succeed multiplies it by
     * DEVOTION_PER_RAIDER.
     */
    private static int killedCount = 0;

    private static final ResourceLocation GRUNT =
            new ResourceLocation("mineminenomi", "pirate_grunt");
    private static final ResourceLocation BRUTE =
            new ResourceLocation("mineminenomi", "pirate_brute");
    private static final ResourceLocation CAPTAIN =
            new ResourceLocation("mineminenomi", "pirate_captain");

    private static int totalSpawned = 0;

    public static void start(ServerWorld world, ImpelDownConfig config,
                             List<ServerPlayerEntity> jailersInside) {
        // If there are no ENTRANCE_GATE or BACKDOOR anchors, start returns before begin is called,
        // so no event is recorded.
        BlockPos spawn = pickSpawn(config, world);
        if (spawn == null) return;                       // no gate mapped — skip
        PrisonEventManager mgr = PrisonEventManager.get();
        // The end tick is the current game time plus DURATION; tick compares against it for the
        // timeout.
        mgr.begin(PrisonEventManager.Type.RAIDER, world.func_82737_E() + DURATION);

        int jailers = jailersInside.size();
        // Wave size example: 4 Jailers give 6 grunts, 3 brutes and 0 captains; 5 Jailers give 7, 4
        // and 1; no Jailers still gives 2 grunts.
        int grunts   = 2 + jailers;
        int brutes   = jailers >= 3 ? jailers - 1 : 0;
        int captains = jailers >= 5 ? 1 : 0;

        // Both counters are reset before spawning, because spawnRaider increments totalSpawned.
        totalSpawned = 0;
        killedCount  = 0;

        for (int i = 0; i < grunts;   i++) spawnRaider(world, GRUNT, spawn);
        for (int i = 0; i < brutes;   i++) spawnRaider(world, BRUTE, spawn);
        for (int i = 0; i < captains; i++) spawnRaider(world, CAPTAIN, spawn);

        PrisonBroadcast.send(world,
                TextFormatting.RED + "Raiders are storming Impel Down! Repel them before they take the prison.");
    }

    public static void tick(ServerWorld world) {
        PrisonEventManager mgr = PrisonEventManager.get();
        // Removes every tracked raider that can no longer be found in this world or fails the
        // entity liveness check. Pruning first lets the emptiness test below see the current
        // state.
        mgr.spawned().removeIf(id -> {
            Entity e = world.func_217461_a(id);
            return e == null || !e.func_70089_S();
        });

        // All raiders dead -> success
        if (mgr.spawned().isEmpty()) {
            // Success is checked before the timeout, so clearing the last raider on the final tick
            // still counts as a win.
            succeed(world);
            return;
        }

        // Timeout -> remaining raiders de-spawn, no commendation
        if (world.func_82737_E() >= mgr.getEndTick()) {
            // On timeout, the raiders still alive are removed and no devotion is awarded.
            mgr.despawnAll(world);
            PrisonBroadcast.send(world,
                    TextFormatting.GRAY + "The raiders withdrew before they could be dealt with. No commendations earned.");
            mgr.clear();
        }
    }

    private static void succeed(ServerWorld world) {
        PrisonEventManager mgr = PrisonEventManager.get();
        int cleared = totalSpawned;

        // Group reward — every recorded Jailer gets commendation
        int award = Math.max(DEVOTION_PER_RAIDER, killedCount * DEVOTION_PER_RAIDER);
        // Only participants who are online and still pass the Jailer check are rewarded.
        for (UUID id : mgr.participants()) {
            ServerPlayerEntity p = world.func_73046_m().func_184103_al().func_177451_a(id);
            // Offline players return null from the player list lookup and are skipped.
            if (p == null) continue;
            if (!JailerDevotion.isJailer(p)) continue;
            // Example: 9 kills give 9 × 8 = 72 devotion each; 0 kills still give the minimum of 8.
            JailerDevotion.awardPrisonEvent(p, award,
                    "You repelled the prison raid.");
        }
        mgr.clear();
    }

    /** A Jailer hitting a raider during the event becomes a participant. */
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        PrisonEventManager mgr = PrisonEventManager.get();
        // Ignores hits outside a RAIDER event and hits on entities that are not tracked raiders.
        if (mgr.getActive() != PrisonEventManager.Type.RAIDER) return;
        if (!mgr.spawned().contains(event.getEntity().func_110124_au())) return;
        net.minecraft.entity.Entity src = event.getSource().func_76346_g();
        // Only the entity credited by the damage source counts, and only if it is a Jailer.
        if (src instanceof ServerPlayerEntity && JailerDevotion.isJailer((ServerPlayerEntity) src)) {
            mgr.participants().add(src.func_110124_au());
        }
    }

    // ── Internals ───────────────────────────────────────────────────────

    private static void spawnRaider(ServerWorld world, ResourceLocation type, BlockPos near) {
        @SuppressWarnings("unchecked")
        EntityType<?> et = ForgeRegistries.ENTITIES.getValue(type);
        // If the type is not registered or does not build a MobEntity, nothing spawns, and the
        // raider is not tracked or counted.
        if (et == null) return;
        net.minecraft.entity.Entity e = et.func_200721_a(world);
        if (!(e instanceof net.minecraft.entity.MobEntity)) return;
        net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) e;
        // Places the raider at a random spot within 2 blocks of the gate's block centre on X and
        // Z, at the gate's Y level.
        double ox = near.func_177958_n() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * 4.0;
        double oz = near.func_177952_p() + 0.5 + (world.field_73012_v.nextDouble() - 0.5) * 4.0;
        mob.func_70012_b(ox, near.func_177956_o(), oz,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        // Runs the mob's spawn initialization with reason EVENT, using the difficulty at the gate
        // position.
        mob.func_213386_a(world, world.func_175649_E(near),
                net.minecraft.entity.SpawnReason.EVENT, null, null);
        world.func_217376_c(mob);
        // The UUID is tracked only after the entity is added, so tick and the event handlers
        // recognise it.
        PrisonEventManager.get().spawned().add(mob.func_110124_au());
        totalSpawned++;
    }

    private static BlockPos pickSpawn(ImpelDownConfig config, ServerWorld world) {
        java.util.List<net.Jalverix.zitoenpiece.data.impeldown.Anchor> gates =
                new java.util.ArrayList<>(config.getAnchorsOfType(
                        net.Jalverix.zitoenpiece.data.impeldown.AnchorType.ENTRANCE_GATE));
        gates.addAll(config.getAnchorsOfType(
                net.Jalverix.zitoenpiece.data.impeldown.AnchorType.BACKDOOR));
        if (gates.isEmpty()) return null;
        // Gates and backdoors form one pool, and each anchor is equally likely to be chosen.
        return gates.get(world.field_73012_v.nextInt(gates.size())).getPos();
    }

    // Confirmed kills count for the reward
    @SubscribeEvent
    public static void onRaiderDeath(LivingDeathEvent event) {
        PrisonEventManager mgr = PrisonEventManager.get();
        if (mgr.getActive() != PrisonEventManager.Type.RAIDER) return;
        // The death is counted only if the entity is still in the spawned set, that is, before
        // tick prunes it.
        if (mgr.spawned().contains(event.getEntity().func_110124_au())) killedCount++;
    }
}
