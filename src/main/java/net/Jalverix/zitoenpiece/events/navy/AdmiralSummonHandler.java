/*
 * Runs timed Celestial Dragon summons for online admirals, driven entirely by a server world tick
 * handler that does its work once every SUMMON_CHECK_INTERVAL ticks. Each check either seeds an
 * admiral's last-summon time, advances or expires that admiral's active summon, or rolls whether
 * to assign a new one. A summon passes through assignment, arrival within ARRIVAL_RADIUS of its
 * target, a per-type objective (items handed over or spawned mobs killed), and then completion or
 * failure. State lives in two static maps keyed by player UUID, held only in memory in this class,
 * so each admiral has at most one active summon at a time. Failure adds a strike and three strikes
 * lead to demotion, while completion may remove a strike.
 */
package net.Jalverix.zitoenpiece.events.navy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.AdmiralData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * AdmiralSummonHandler — Celestial Dragon missions that admirals must respond to.
 *
 * Delivery / Protection / Arrest / Inspection. Interval 1 hr–1 hr 40 min, expires after 30 min.
 * Failure → strike. 3 strikes → demoted.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class AdmiralSummonHandler {

    /**
     * Each summon type carries the flavour line that is sent to the admiral when the summon is
     * assigned.
     */
    public enum SummonType {
        FOOD_DELIVERY("A World Noble demands exotic provisions."),
        PROTECTION("A World Noble requires an escort through dangerous territory."),
        ARREST("A World Noble has been insulted. Bring the offender to justice."),
        INSPECTION("A World Noble demands a display of power.");

        public final String description;
        SummonType(String desc) { this.description = desc; }
    }

    /**
     * Mutable progress record for one admiral's summon; it is created by assignSummon and changed
     * only by this class's tick, arrival and kill handlers.
     */
    public static class ActiveSummon {
        public final SummonType type;
        /**
         * Wall-clock milliseconds, not game ticks, so the 30 minute timeout keeps running even
         * when the server's tick rate drops.
         */
        public final long assignedTime;
        public final BlockPos targetPos;
        /**
         * UUIDs of mobs spawned for this summon that have not yet been counted as killed;
         * onEntityKilled removes entries, so an empty list after spawning means all targets are
         * down.
         */
        public final List<UUID> spawnedEntities = new ArrayList<>();
        public boolean arrivedAtLocation = false;
        /**
         * Meaningful only for FOOD_DELIVERY; it picks between the 8-item and the 2-item demand.
         */
        public boolean wantsGoldenCarrots;
        /**
         * Stays null unless a PROTECTION summon has spawned its World Noble on arrival.
         */
        public UUID protectTargetUUID = null;
        public int currentWave = 0;
        /**
         * Incremented once per tracked entity removed by onEntityKilled; combat summons need it
         * above zero before they can complete.
         */
        public int killCount = 0;

        public ActiveSummon(SummonType type, BlockPos targetPos) {
            this.type = type;
            this.targetPos = targetPos;
            this.assignedTime = System.currentTimeMillis();
        }
    }

    /**
     * At most one summon per admiral UUID; an entry is removed on completion, failure, clearing or
     * logout.
     */
    private static final Map<UUID, ActiveSummon> activeSummons = new HashMap<>();
    /**
     * Tick value of the most recent assignment, or of the first check that saw the admiral online;
     * it is used to space summons out.
     */
    private static final Map<UUID, Long> lastSummonTime = new HashMap<>();

    private static final long SUMMON_TIMEOUT_MS = 30 * 60 * 1000L;   // 30 minutes
    /**
     * Every timing decision below is made only on ticks that are multiples of this value, so
     * arrival and kill detection can lag by up to 100 ticks.
     */
    private static final int SUMMON_CHECK_INTERVAL = 100; // ticks
    /**
     * A random extra of up to 48000 ticks is added per check, giving a rolled interval between
     * 72000 and 120000 ticks.
     */
    private static final long SUMMON_INTERVAL_TICKS = 72000L; // 1 hour minimum
    /**
     * Compared against a squared distance, so the effective threshold is 20 * 20 = 400.
     */
    private static final int ARRIVAL_RADIUS = 20;

    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase is handled, so the body runs once per world tick rather than twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Restricts processing to the single dimension equal to World.field_234918_g_, so admirals
        // are handled once per check rather than once per loaded world.
        if (world.func_234923_W_() != World.field_234918_g_) return;

        if (world.func_82737_E() % SUMMON_CHECK_INTERVAL != 0L) return;

        AdmiralData admiralData = AdmiralData.get(world);
        for (UUID admiralUUID : admiralData.getAdmiralList()) {
            ServerPlayerEntity player = world.func_73046_m()
                    .func_184103_al().func_177451_a(admiralUUID);
            // Offline admirals are skipped entirely, so they are neither assigned a summon nor
            // failed while away.
            if (player == null) continue;

            // The first time an admiral is seen, the current tick is recorded and nothing else
            // happens, so the first summon comes at least one minimum interval after that.
            if (!lastSummonTime.containsKey(admiralUUID)) {
                lastSummonTime.put(admiralUUID, world.func_82737_E());
                continue;
            }

            ActiveSummon summon = activeSummons.get(admiralUUID);
            if (summon != null) {
                long elapsed = System.currentTimeMillis() - summon.assignedTime;
                // The timeout is checked before progress, so a summon that reaches 30 minutes
                // fails even if the admiral is standing at the location.
                if (elapsed >= SUMMON_TIMEOUT_MS) {
                    failSummon(player, admiralData);
                    continue;
                }
                tickActiveSummon(player, summon, world);
                continue;
            }

            long lastTime = lastSummonTime.getOrDefault(admiralUUID, 0L);
            long gameTime = world.func_82737_E();
            // The interval is re-rolled on every check instead of being fixed per admiral, so
            // assignment tends to happen soon after the minimum; for example, with 73000 ticks
            // elapsed it fires only when nextFloat() * 48000 is at most 1000.
            long interval = SUMMON_INTERVAL_TICKS + (long)(world.field_73012_v.nextFloat() * 48000);
            if (gameTime - lastTime >= interval) {
                assignSummon(player, world);
            }
        }
    }

    /** Clear the active summon and remove the entities it spawned. */
    public static void clearSummon(UUID playerUUID) {
        ActiveSummon summon = activeSummons.remove(playerUUID);
        if (summon != null) {
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            if (server != null) {
                ServerWorld world = server.func_241755_D_();
                for (UUID entityUUID : summon.spawnedEntities) {
                    net.minecraft.entity.Entity entity = world.func_217461_a(entityUUID);
                    if (entity != null && entity.func_70089_S()) entity.func_70106_y();
                }
                if (summon.protectTargetUUID != null) {
                    net.minecraft.entity.Entity t = world.func_217461_a(summon.protectTargetUUID);
                    if (t != null) t.func_70106_y();
                }
            }
        }
    }

    private static void assignSummon(ServerPlayerEntity player, ServerWorld world) {
        // Each type is picked with equal probability from the enum's values.
        SummonType type = SummonType.values()[world.field_73012_v.nextInt(SummonType.values().length)];

        // Food deliveries are placed 150 to 250 blocks away, and every combat type 300 to 500
        // blocks away, measured from the player's position.
        int distMin = type == SummonType.FOOD_DELIVERY ? 150 : 300;
        int distMax = type == SummonType.FOOD_DELIVERY ? 250 : 500;
        BlockPos targetPos = NavyMissionSpawner.findValidLocation(
                world, player.func_233580_cy_(), distMin, distMax);
        // With no valid location, nothing is stored and lastSummonTime is left unchanged, so a new
        // attempt is rolled at the next check.
        if (targetPos == null) return;

        ActiveSummon summon = new ActiveSummon(type, targetPos);

        if (type == SummonType.FOOD_DELIVERY) {
            summon.wantsGoldenCarrots = world.field_73012_v.nextBoolean();
        }

        activeSummons.put(player.func_110124_au(), summon);
        // Resetting lastSummonTime here starts the next interval from assignment rather than from
        // completion.
        lastSummonTime.put(player.func_110124_au(), world.func_82737_E());

        String itemDesc = "";
        if (type == SummonType.FOOD_DELIVERY) {
            itemDesc = summon.wantsGoldenCarrots ? " Bring 8 Golden Carrots." : " Bring 2 Golden Apples.";
        }
        // Only X and Z of the target are shown, because the player is expected to find the height
        // on their own.
        player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "" + TextFormatting.BOLD + "[Celestial Dragon] "
                + TextFormatting.RESET + TextFormatting.WHITE
                + type.description + itemDesc + "\n"
                + TextFormatting.YELLOW + "Location: X:" + targetPos.func_177958_n()
                + " Z:" + targetPos.func_177952_p()
                + TextFormatting.RED + " (30 minutes)"), player.func_110124_au());
    }

    private static void tickActiveSummon(ServerPlayerEntity player, ActiveSummon summon, ServerWorld world) {
        // Progress runs in two stages: travel until within range, then the per-type objective on
        // later checks.
        if (summon.targetPos == null) return;

        if (!summon.arrivedAtLocation) {
            double dist = player.func_233580_cy_().func_177951_i(summon.targetPos);
            // The value from func_177951_i is compared with ARRIVAL_RADIUS squared, so a player 15
            // blocks away (225) arrives and one 21 blocks away (441) does not.
            if (dist <= (ARRIVAL_RADIUS * (double) ARRIVAL_RADIUS)) {
                summon.arrivedAtLocation = true;
                onArrivedAtSummon(player, summon, world);
            }
            // Returning here means the objective is first evaluated on the next check, apart from
            // whatever onArrivedAtSummon does straight away.
            return;
        }

        // Food delivery is re-checked each cycle, so the player can collect the items after
        // arriving and still finish before the timeout.
        switch (summon.type) {
            case FOOD_DELIVERY:
                checkFoodDelivery(player, summon);
                break;
            case PROTECTION:
            case ARREST:
            case INSPECTION:
                // Losing the World Noble fails the summon
                if (summon.type == SummonType.PROTECTION && summon.protectTargetUUID != null) {
                    net.minecraft.entity.Entity noble = world.func_217461_a(summon.protectTargetUUID);
                    if (noble == null || !noble.func_70089_S()) {
                        failSummon(player, AdmiralData.get(world));
                        return;
                    }
                }
                // Count loaded entities that are no longer alive as kills
                List<UUID> dead = new ArrayList<>();
                for (UUID id : summon.spawnedEntities) {
                    net.minecraft.entity.Entity e = world.func_217461_a(id);
                    // Entities that are not loaded return null and stay tracked, so only loaded,
                    // non-alive mobs are counted here.
                    if (e != null && !e.func_70089_S()) dead.add(id);
                }
                for (UUID id : dead) onEntityKilled(player, id);

                // Both conditions are needed: if no mob was ever spawned, the list is empty but
                // killCount is 0, and that summon cannot complete here and ends only by timeout.
                if (summon.spawnedEntities.isEmpty() && summon.killCount > 0) {
                    completeSummon(player);
                }
                break;
        }
    }

    private static void onArrivedAtSummon(ServerPlayerEntity player, ActiveSummon summon, ServerWorld world) {
        player.func_146105_b(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "[Celestial Dragon] "
                + TextFormatting.WHITE + "You have arrived. "), true);

        switch (summon.type) {
            case FOOD_DELIVERY:
                player.func_145747_a(new StringTextComponent(TextFormatting.YELLOW
                        + "Present the food items to complete the delivery."), player.func_110124_au());
                // Checking straight away lets a player who already carries the items finish on
                // arrival.
                checkFoodDelivery(player, summon);
                break;

            case PROTECTION:
                // A throwaway ActiveMission serves only as the output holder for
                // spawnProtectTarget, whose protectTargetUUID is then copied into the summon.
                net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager.ActiveMission fakeActive =
                        new net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionManager.ActiveMission(
                                null, summon.targetPos, null);
                NavyMissionSpawner.spawnProtectTarget(
                        world, summon.targetPos, fakeActive);
                summon.protectTargetUUID = fakeActive.protectTargetUUID;
                String[] enemies = {"mineminenomi:pirate_brute", "mineminenomi:pirate_brute"};
                int[] counts = {3, 2};
                new net.Jalverix.zitoenpiece.data.navy.mission.NavyMission.WaveData(enemies, counts);
                // The outer index pairs each entry in enemies with the matching entry in counts,
                // spawning 3 + 2 = 5 mobs in total.
                for (int i = 0; i < counts.length; i++) {
                    for (int j = 0; j < counts[i]; j++) {
                        // A failure for one mob is swallowed, so that mob is simply skipped and
                        // the remaining spawns still go ahead.
                        try {
                            net.minecraft.entity.EntityType<?> entityType =
                                    net.minecraftforge.registries.ForgeRegistries.ENTITIES.getValue(
                                            new net.minecraft.util.ResourceLocation(enemies[i]));
                            if (entityType != null) {
                                net.minecraft.entity.Entity entity = entityType.func_200721_a(world);
                                if (entity instanceof net.minecraft.entity.MobEntity) {
                                    // The offsets run from -5 to 4 on X and Z around the target,
                                    // and the Y of the target is replaced by the heightmap lookup
                                    // below.
                                    BlockPos spawnPos = summon.targetPos.func_177982_a(
                                            world.field_73012_v.nextInt(10) - 5, 0,
                                            world.field_73012_v.nextInt(10) - 5);
                                    // A heightmap that ignores leaves sets the spawn height, so
                                    // mobs land on the surface and not inside terrain or on
                                    // treetops.
                                    int y = world.func_201676_a(
                                            net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING_NO_LEAVES,
                                            spawnPos.func_177958_n(), spawnPos.func_177952_p());
                                    entity.func_70107_b(spawnPos.func_177958_n() + 0.5, y,
                                            spawnPos.func_177952_p() + 0.5);
                                    net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) entity;
                                    mob.func_213386_a(world, world.func_175649_E(summon.targetPos),
                                            net.minecraft.entity.SpawnReason.EVENT, null, null);
                                    // Marking the mob persistent keeps it from despawning before
                                    // it is killed or cleaned up.
                                    mob.func_110163_bv();
                                    world.func_217376_c(entity);
                                    // Make attackers go after the protect target (Noble)
                                    net.minecraft.entity.Entity nobleEntity =
                                            world.func_217461_a(summon.protectTargetUUID);
                                    // When the noble is a living entity, the attackers target it;
                                    // otherwise they fall back to being hostile to the admiral.
                                    if (nobleEntity instanceof net.minecraft.entity.LivingEntity) {
                                        net.Jalverix.zitoenpiece.util.MissionMobHelper.makeFearless(entity);
                                        mob.func_70624_b((net.minecraft.entity.LivingEntity) nobleEntity);
                                    } else {
                                        net.Jalverix.zitoenpiece.util.MissionMobHelper.makeHostile(entity, player);
                                    }
                                    // Only mobs that actually spawned are tracked, so the
                                    // completion check depends on how many spawns succeeded.
                                    summon.spawnedEntities.add(entity.func_110124_au());
                                }
                            }
                        } catch (Exception e) {}
                    }
                }
                // killCount is reset so that only kills after this spawn count toward completion.
                summon.killCount = 0;
                player.func_146105_b(new StringTextComponent(TextFormatting.RED
                        + "Protect the World Noble!"), true);
                break;

            case ARREST:
                try {
                    net.minecraft.entity.EntityType<?> captainType =
                            net.minecraftforge.registries.ForgeRegistries.ENTITIES.getValue(
                                    new net.minecraft.util.ResourceLocation("mineminenomi", "pirate_notorious_captain"));
                    if (captainType != null) {
                        net.minecraft.entity.Entity captain = captainType.func_200721_a(world);
                        if (captain != null) {
                            // Unlike the protection mobs, the captain is placed at the target's
                            // stored Y with no heightmap adjustment.
                            captain.func_70107_b(summon.targetPos.func_177958_n() + 0.5,
                                    summon.targetPos.func_177956_o(),
                                    summon.targetPos.func_177952_p() + 0.5);
                            if (captain instanceof net.minecraft.entity.MobEntity) {
                                net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) captain;
                                mob.func_213386_a(world, world.func_175649_E(summon.targetPos),
                                        net.minecraft.entity.SpawnReason.EVENT, null, null);
                                mob.func_110163_bv();
                            }
                            world.func_217376_c(captain);
                            world.func_217376_c(captain);
                            net.Jalverix.zitoenpiece.util.MissionMobHelper.makeHostile(captain, player);
                            summon.spawnedEntities.add(captain.func_110124_au());
                        }
                    }
                } catch (Exception e) {
                    clearSummon(player.func_110124_au());
                    player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "[Celestial Dragon] "
                            + TextFormatting.WHITE + "The summons has been withdrawn."), player.func_110124_au());
                    return;
                }
                summon.killCount = 0;
                player.func_146105_b(new StringTextComponent(TextFormatting.RED
                        + "Eliminate the target!"), true);
                break;

            case INSPECTION:
                try {
                    net.minecraft.entity.EntityType<?> pacifistaType =
                            net.minecraftforge.registries.ForgeRegistries.ENTITIES.getValue(
                                    new net.minecraft.util.ResourceLocation("zitoenpiece", "rogue_pacifista"));
                    if (pacifistaType != null) {
                        net.minecraft.entity.Entity pacifista = pacifistaType.func_200721_a(world);
                        if (pacifista != null) {
                            // The pacifista uses the target's stored Y as well, with no surface
                            // lookup.
                            pacifista.func_70107_b(summon.targetPos.func_177958_n() + 0.5,
                                    summon.targetPos.func_177956_o(),
                                    summon.targetPos.func_177952_p() + 0.5);
                            if (pacifista instanceof net.minecraft.entity.MobEntity) {
                                net.minecraft.entity.MobEntity mob = (net.minecraft.entity.MobEntity) pacifista;
                                mob.func_213386_a(world, world.func_175649_E(summon.targetPos),
                                        net.minecraft.entity.SpawnReason.EVENT, null, null);
                                mob.func_110163_bv();
                            }
                            world.func_217376_c(pacifista);
                            world.func_217376_c(pacifista);
                            net.Jalverix.zitoenpiece.util.MissionMobHelper.makeHostile(pacifista, player);
                            summon.spawnedEntities.add(pacifista.func_110124_au());
                        }
                    }
                } catch (Exception e) {
                    clearSummon(player.func_110124_au());
                    player.func_145747_a(new StringTextComponent(TextFormatting.LIGHT_PURPLE + "[Celestial Dragon] "
                            + TextFormatting.WHITE + "The summons has been withdrawn."), player.func_110124_au());
                    return;
                }
                summon.killCount = 0;
                player.func_146105_b(new StringTextComponent(TextFormatting.RED
                        + "Prove your strength!"), true);
                break;
        }
    }

    /**
     * The requirement is all-or-nothing: items are removed only when the full amount is present,
     * so partial stacks are never taken.
     */
    private static void checkFoodDelivery(ServerPlayerEntity player, ActiveSummon summon) {
        if (summon.wantsGoldenCarrots) {
            int count = countItem(player, net.minecraft.item.Items.field_151150_bK);
            if (count >= 8) {
                removeItems(player, net.minecraft.item.Items.field_151150_bK, 8);
                completeSummon(player);
            }
        } else {
            int count = countItem(player, net.minecraft.item.Items.field_151153_ao);
            if (count >= 2) {
                removeItems(player, net.minecraft.item.Items.field_151153_ao, 2);
                completeSummon(player);
            }
        }
    }

    /**
     * Sums stack sizes across every slot the inventory reports, so split stacks add together; for
     * example, 5 and 3 give 8.
     */
    private static int countItem(ServerPlayerEntity player, net.minecraft.item.Item item) {
        int count = 0;
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            net.minecraft.item.ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) count += stack.func_190916_E();
        }
        return count;
    }

    /**
     * Callers check countItem first, so the loop always removes the full amount, taking from the
     * lowest slots first and stopping once remaining reaches 0.
     */
    private static void removeItems(ServerPlayerEntity player, net.minecraft.item.Item item, int amount) {
        int remaining = amount;
        for (int i = 0; i < player.field_71071_by.func_70302_i_() && remaining > 0; i++) {
            net.minecraft.item.ItemStack stack = player.field_71071_by.func_70301_a(i);
            if (stack.func_77973_b() == item) {
                int toRemove = Math.min(remaining, stack.func_190916_E());
                stack.func_190918_g(toRemove);
                remaining -= toRemove;
            }
        }
    }

    private static void completeSummon(ServerPlayerEntity player) {
        // Removing the entry first means later checks see no active summon even if the cleanup
        // below fails.
        ActiveSummon summon = activeSummons.remove(player.func_110124_au());
        if (summon != null) {
            ServerWorld world = player.func_71121_q();
            for (UUID entityUUID : summon.spawnedEntities) {
                net.minecraft.entity.Entity entity = world.func_217461_a(entityUUID);
                // Only mobs that are still alive are removed, and the noble below is removed
                // whenever it is found.
                if (entity != null && entity.func_70089_S()) entity.func_70106_y();
            }
            if (summon.protectTargetUUID != null) {
                net.minecraft.entity.Entity noble = world.func_217461_a(summon.protectTargetUUID);
                if (noble != null) noble.func_70106_y();
            }
        }

        // The message and the strike roll run even when no summon was stored for the player.
        player.func_145747_a(new StringTextComponent(TextFormatting.GREEN + "" + TextFormatting.BOLD + "[Celestial Dragon] "
                + TextFormatting.RESET + TextFormatting.GREEN
                + "The World Noble is satisfied. You may leave."), player.func_110124_au());

        AdmiralData admiralData = AdmiralData.get(player.func_71121_q());
        // There is a 20% chance to remove one strike, and it applies only when the admiral has at
        // least one.
        if (player.func_70681_au().nextFloat() < 0.20f) {
            if (admiralData.getStrikes(player.func_110124_au()) > 0) {
                admiralData.removeStrike(player.func_110124_au());
                player.func_145747_a(new StringTextComponent(
                        TextFormatting.AQUA + "[Navy HQ] " + TextFormatting.WHITE
                        + "Your diligent service has been noted. A strike has been removed."), player.func_110124_au());
            }
        }
    }

    private static void failSummon(ServerPlayerEntity player, AdmiralData admiralData) {
        // Cleanup mirrors completeSummon, but a strike is added afterwards.
        ActiveSummon summon = activeSummons.remove(player.func_110124_au());
        if (summon != null) {
            ServerWorld world = player.func_71121_q();
            for (UUID entityUUID : summon.spawnedEntities) {
                net.minecraft.entity.Entity entity = world.func_217461_a(entityUUID);
                if (entity != null && entity.func_70089_S()) entity.func_70106_y();
            }
            if (summon.protectTargetUUID != null) {
                net.minecraft.entity.Entity noble = world.func_217461_a(summon.protectTargetUUID);
                if (noble != null) noble.func_70106_y();
            }
        }

        admiralData.addStrike(player.func_110124_au());
        // Strikes are read back after adding, so the message shows the new total; for example, an
        // admiral with 2 strikes sees "Strike 3/3" and is demoted.
        int strikes = admiralData.getStrikes(player.func_110124_au());
        player.func_145747_a(new StringTextComponent(
                TextFormatting.RED + "" + TextFormatting.BOLD + "[Celestial Dragon] "
                + TextFormatting.RESET + TextFormatting.RED
                + "You have failed to answer the World Noble's summons! This insolence will not be forgotten.\n"
                + TextFormatting.YELLOW + "Strike " + strikes + "/" + 3), player.func_110124_au());

        // The demotion path depends on fleet admiral status in NavyData, and both paths are passed
        // the same reason text.
        if (strikes >= 3) {
            ServerWorld w = player.func_71121_q();
            if (NavyData.get(w).isFleetAdmiral(player.func_110124_au())) {
                AdmiralPromotionHelper.demoteFleetAdmiral(player, "Failed too many Celestial Dragon summons");
            } else {
                AdmiralPromotionHelper.demoteAdmiral(player, "Failed too many Celestial Dragon summons");
            }
        }
    }

    /** Called when an entity dies; counts it as a kill if the player's summon tracks it. */
    public static void onEntityKilled(ServerPlayerEntity player, UUID killedUUID) {
        ActiveSummon summon = activeSummons.get(player.func_110124_au());
        if (summon == null) return;
        // Because List.remove returns false for an untracked or already removed UUID, a death is
        // never counted twice even when it is reported both here and by tickActiveSummon.
        if (summon.spawnedEntities.remove(killedUUID)) summon.killCount++;
    }

    /** Check if an entity is tracked by any active summon. */
    public static boolean isTrackedByAnySummon(UUID entityUUID) {
        // A linear scan over every active summon and its tracked list.
        for (ActiveSummon s : activeSummons.values()) {
            if (s.spawnedEntities.contains(entityUUID)) return true;
        }
        return false;
    }

    public static ActiveSummon getActiveSummon(UUID playerUUID) {
        return activeSummons.get(playerUUID);
    }

    public static boolean hasActiveSummon(UUID playerUUID) {
        return activeSummons.containsKey(playerUUID);
    }

    /** Clears the active summon on logout without adding a strike. */
    public static void onPlayerLogout(UUID playerUUID) {
        // Also used to cancel summons that cannot proceed; lastSummonTime is left in place, so the
        // interval timing continues after the player logs back in.
        clearSummon(playerUUID);
    }
}
