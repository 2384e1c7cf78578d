/*
 * Gives seat holders in the overworld timed directives and drives each one to completion or
 * failure. Every 100 world ticks onWorldTick walks the seat holders who are online. It starts a
 * delay clock for new holders, expires or advances active directives, and calls assign once the
 * seeded random gap has passed. Directives are kept in RevoDirectiveData and mirrored into the
 * conviction capability's mission slot for the HUD. On arrival, onArrival spawns mobs whose UUIDs
 * are tracked on the directive, and tick checks them. Both complete and fail remove the entry,
 * remove the spawned entities, clear the mission slot, and then pardon or strike the player
 * through RevoSeatHelper.
 */
package net.Jalverix.zitoenpiece.events.revo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.navy.mission.NavyMissionSpawner;
import net.Jalverix.zitoenpiece.data.revo.ConvictionCapability;
import net.Jalverix.zitoenpiece.data.revo.IConvictionData;
import net.Jalverix.zitoenpiece.data.revo.RevoDirective;
import net.Jalverix.zitoenpiece.data.revo.RevoDirectiveData;
import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.revo.RevoRegion;
import net.Jalverix.zitoenpiece.data.revo.RevoSeatHelper;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.util.MissionMobHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class RevoDirectiveHandler {

    /**
     * Registry ids resolved in spawnOne; an id missing from the entity registry makes spawnOne
     * return null, so nothing of that kind spawns.
     */
    private static final String GUARD    = "mineminenomi:marine";
    private static final String OFFICER  = "mineminenomi:marine_captain";
    private static final String CAPTIVE  = "minecraft:villager";

    /**
     * Measured against System.currentTimeMillis and the directive's assignedTime, so the limit
     * runs on wall-clock time rather than game ticks.
     */
    private static final long TIMEOUT_MS          = 30 * 60 * 1000L; // 30 min
    private static final int  CHECK_INTERVAL      = 100;             // 5 sec tick
    /**
     * Base delay between directives; onWorldTick adds a seeded random share of up to 48000 ticks,
     * so gaps fall between 72000 and just under 120000 ticks.
     */
    private static final long BASE_INTERVAL_TICKS = 72000L;          // 1 hr
    /**
     * Compared as a squared distance (20 * 20 = 400) against distanceSq checks, both for the
     * player reaching the target and for the escort reaching the drop-off.
     */
    private static final int  ARRIVAL_RADIUS      = 20;              // blocks

    // ── tick ─────────────────────────────────────────────────────────────────
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;
        ServerWorld world = (ServerWorld) event.world;
        // Only the overworld runs directives, so other dimensions' tick events return here.
        if (world.func_234923_W_() != World.field_234918_g_) return;
        // All the work below, including tick, runs only on game times divisible by 100.
        if (world.func_82737_E() % CHECK_INTERVAL != 0) return;

        RevoData       revo       = RevoData.get(world);
        RevoDirectiveData data    = RevoDirectiveData.get(world);

        // Only players currently holding a seat get directives; holders who are offline give a
        // null lookup and are skipped.
        for (UUID uuid : revo.getAllSeatHolders()) {
            ServerPlayerEntity player = world.func_73046_m().func_184103_al().func_177451_a(uuid);
            if (player == null) continue;

            // first time
            if (!data.hasLastAssigned(uuid)) {
                data.setLastAssigned(uuid, world.func_82737_E());
                continue;
            }

            RevoDirectiveData.ActiveDirective active = data.get(uuid);

            if (active != null) {
                // expire if they took too long
                if (System.currentTimeMillis() - active.assignedTime >= TIMEOUT_MS) {
                    fail(player, "The window closed. Nothing was done.");
                    continue;
                }
                tick(player, active, world);
                continue;
            }

            // assign a new one
            long gap = BASE_INTERVAL_TICKS + (long)(new Random(uuid.getLeastSignificantBits() ^ data.getLastAssigned(uuid)).nextFloat() * 48000.0F);
            if (world.func_82737_E() - data.getLastAssigned(uuid) < gap) continue;
            assign(player, world);
        }
    }

    // ── assign ───────────────────────────────────────────────────────────────
    private static void assign(ServerPlayerEntity player, ServerWorld world) {
        RevoData revo   = RevoData.get(world);
        UUID     uuid   = player.func_110124_au();
        RevoRank rank   = revo.getHeldSeatRank(uuid);
        // Without a held seat rank there is no sender for the message; lastAssigned is not
        // updated, so the next 100-tick check tries again.
        if (rank == null) return;
        RevoRegion region = revo.getRegion(uuid);

        RevoDirective type = RevoDirective.random(world.field_73012_v);

        // supply runs are closer, real operations are further apart
        int minDist = type == RevoDirective.SUPPLY_RUN ? 150 : 300;
        int maxDist = type == RevoDirective.SUPPLY_RUN ? 250 : 500;

        BlockPos target = NavyMissionSpawner.findValidLocation(
                world, player.func_233580_cy_(), minDist, maxDist);
        // Returning here also leaves lastAssigned unchanged, so the gap has already passed and
        // assignment is retried every check.
        if (target == null) return; // no valid spot found, try again next check

        RevoDirectiveData.ActiveDirective directive = new RevoDirectiveData.ActiveDirective(type, target);

        // coin flip: 16 ingots vs 8 powder
        if (type == RevoDirective.SUPPLY_RUN)
            directive.variant = world.field_73012_v.nextBoolean();

        // the player's position at assignment is the extraction drop-off
        if (type == RevoDirective.EXTRACTION)
            directive.returnPos = player.func_233580_cy_();

        // Storing first and then restarting lastAssigned means the next gap counts from this
        // assignment, not from when the directive ends.
        RevoDirectiveData.get(world).put(uuid, directive);
        RevoDirectiveData.get(world).setLastAssigned(uuid, world.func_82737_E());

        // mission slot gets the target (and drop-off) for the waypoint HUD
        IConvictionData conv = ConvictionCapability.get(player);
        conv.setActiveMissionId("directive:" + type.name());
        conv.setMissionProgress(0);
        // BlockPos is packed into a long for the capability; the return position is only set for
        // EXTRACTION.
        conv.setMissionTargetPos(target.func_218275_a());
        conv.setHasMissionTarget(true);
        if (directive.returnPos != null) {
            conv.setMissionReturnPos(directive.returnPos.func_218275_a());
            conv.setHasMissionReturn(true);
        }

        String extra = "";
        if (type == RevoDirective.SUPPLY_RUN)
            extra = directive.variant ? " Carry 16 iron ingots." : " Carry 8 gunpowder.";

        player.func_145747_a(
                new StringTextComponent(
                        TextFormatting.DARK_GREEN + "" + TextFormatting.BOLD
                        + "[" + type.senderFor(rank, region) + "] "
                        + TextFormatting.RESET + TextFormatting.WHITE + type.description + extra
                        + "\n" + TextFormatting.YELLOW + "Location: X:" + target.func_177958_n() + " Z:" + target.func_177952_p()
                        + TextFormatting.RED + " (30 minutes)"
                ),
                player.func_110124_au()
        );
    }

    // ── tick active directive ─────────────────────────────────────────────────
    private static void tick(ServerPlayerEntity player, RevoDirectiveData.ActiveDirective d, ServerWorld world) {
        // A directive without a target can never arrive or finish here; only the timeout ends it.
        if (d.targetPos == null) return;

        // ── not there yet ────────────────────────────────────────────────────
        if (!d.arrived) {
            // Arrival needs the player in this same world and within ARRIVAL_RADIUS of the target;
            // the check returns right after, so objectives start on the next check.
            if (player.func_71121_q() == world
                    && player.func_233580_cy_().func_177951_i(d.targetPos) <= (double)(ARRIVAL_RADIUS * ARRIVAL_RADIUS)) {
                d.arrived = true;
                onArrival(player, d, world);
                // Marks the saved data dirty so the arrived flag and any new spawn UUIDs are
                // written to disk.
                RevoDirectiveData.get(world).func_76185_a();
            }
            return;
        }

        switch (d.type) {

            // ── supply: just watch their inventory ────────────────────────────
            case SUPPLY_RUN:
                checkSupply(player, d);
                break;

            // ── extraction: escort follows, return to drop-off ────────────────
            case EXTRACTION:
                // If the informant failed to spawn, no escort is recorded and this branch never
                // ends the directive; only the timeout does.
                if (d.escortUUID != null) {
                    Entity escort = world.func_217461_a(d.escortUUID);
                    // A null lookup is treated the same as a dead informant, so an escort missing
                    // from the world fails the directive.
                    if (escort == null || !escort.func_70089_S()) {
                        fail(player, "The informant is dead.");
                        return;
                    }
                    if (escort.func_233580_cy_().func_177951_i(d.returnPos) <= (double)(ARRIVAL_RADIUS * ARRIVAL_RADIUS)) {
                        complete(player, "The informant is safe.");
                        return;
                    }
                    // keep the informant walking after the player
                    if (world.func_82737_E() % 20L == 0L && escort instanceof MobEntity)
                        ((MobEntity) escort).func_70661_as().func_75497_a(player, 1.0D);
                }
                break;

            // ── liberation and sabotage: kill them all ────────────────────────
            case LIBERATION:
            case SABOTAGE:
                // While the post is unloaded the guards cannot be found, so nothing is counted.
                if (!world.func_175667_e(d.targetPos)) break;
                // Dead entities are gathered into a separate list first, because removing them
                // from d.spawned while looping over it would break the iteration.
                List<UUID> gone = new ArrayList<>();
                for (UUID id : d.spawned) {
                    Entity e = world.func_217461_a(id);
                    // Any tracked mob that cannot be found counts as a kill, not only ones that
                    // died.
                    if (e == null || !e.func_70089_S()) gone.add(id);
                }
                for (UUID id : gone) {
                    d.spawned.remove(id);
                    d.killCount++;
                }
                if (!gone.isEmpty()) {
                    // update the mission HUD while the fight is going
                    ConvictionCapability.get(player).setMissionProgress(d.killCount);
                    RevoDirectiveData.get(world).func_76185_a();
                }
                // The killCount > 0 guard stops instant completion when no mob spawned at all.
                // Example: SABOTAGE tracks 7 mobs, and the directive completes on the check where
                // the last one is gone, at killCount 7.
                if (d.spawned.isEmpty() && d.killCount > 0)
                    complete(player, d.type == RevoDirective.LIBERATION
                            ? "They walk out free." : "The post is dark.");
                break;

            default:
                break;
        }
    }

    // ── arrival - set up the stage ────────────────────────────────────────────
    private static void onArrival(ServerPlayerEntity player, RevoDirectiveData.ActiveDirective d, ServerWorld world) {
        BlockPos pos = d.targetPos;

        switch (d.type) {
            case SUPPLY_RUN:
                player.func_145747_a(
                        new StringTextComponent(TextFormatting.YELLOW + "Hand over the shipment."),
                        player.func_110124_au());
                // Lets a player who arrives already carrying the goods finish on the arrival check
                // itself.
                checkSupply(player, d); // already carrying them? done immediately
                break;

            case EXTRACTION:
                // Extraction guards are tracked in d.spawned but never counted; they only matter
                // for cleanup.
                spawnGroup(world, pos, GUARD, 3, player, d);
                Entity informant = spawnOne(world, pos, CAPTIVE);
                if (informant != null) {
                    d.escortUUID = informant.func_110124_au();
                    if (informant instanceof MobEntity)
                        ((MobEntity) informant).func_110163_bv();
                }
                // The true flag shows the text on the action bar instead of in chat.
                player.func_146105_b(
                        new StringTextComponent(TextFormatting.RED + "Get them back alive."),
                        true);
                break;

            case LIBERATION:
                spawnGroup(world, pos, GUARD,   4, player, d);
                spawnGroup(world, pos, OFFICER, 1, player, d);
                // The captives are not tracked, so cleanup leaves them in the world after the
                // directive ends.
                spawnCaptives(world, pos, 2);
                player.func_146105_b(
                        new StringTextComponent(TextFormatting.RED + "Kill the guards."),
                        true);
                break;

            case SABOTAGE:
                spawnGroup(world, pos, GUARD,   5, player, d);
                spawnGroup(world, pos, OFFICER, 2, player, d);
                player.func_146105_b(
                        new StringTextComponent(TextFormatting.RED + "Clear the post."),
                        true);
                break;

            default:
                break;
        }
    }

    // ── supply check ─────────────────────────────────────────────────────────
    private static void checkSupply(ServerPlayerEntity player, RevoDirectiveData.ActiveDirective d) {
        // variant true means iron ingots and false means gunpowder, matching the text sent in
        // assign.
        Item  need   = d.variant ? Items.field_151042_j : Items.field_151016_H;
        int   amount = d.variant ? 16 : 8;
        // Stacks are summed over every inventory slot, so two stacks of 10 and 6 ingots meet the
        // 16 needed.
        if (count(player, need) < amount) return;
        // count has already confirmed the full amount, so consume always removes all of it.
        consume(player, need, amount);
        complete(player, "The shipment is where it needs to be.");
    }

    // ── complete: pardon ──────────────────────────────────────────────────────
    private static void complete(ServerPlayerEntity player, String detail) {
        ServerWorld world = player.func_71121_q();
        // remove returns the stored directive, or null, for cleanup; once removed, onWorldTick
        // waits out a gap counted from the old assignment time.
        cleanup(world, RevoDirectiveData.get(world).remove(player.func_110124_au()));
        clearMissionSlot(player);

        player.func_145747_a(
                new StringTextComponent(
                        TextFormatting.GREEN + "" + TextFormatting.BOLD
                        + "[Revolutionary HQ] "
                        + TextFormatting.RESET + TextFormatting.GREEN + detail
                ),
                player.func_110124_au()
        );

        // Pardon comes after the completion message, so the two messages reach the player in that
        // order.
        RevoSeatHelper.pardon(world, player.func_110124_au(), "The directive was carried out.");
    }

    // ── fail: strike ──────────────────────────────────────────────────────────
    private static void fail(ServerPlayerEntity player, String reason) {
        ServerWorld world = player.func_71121_q();
        cleanup(world, RevoDirectiveData.get(world).remove(player.func_110124_au()));
        clearMissionSlot(player);
        // Unlike complete, failure sends no message of its own here; the reason goes to strike.
        RevoSeatHelper.strike(world, player.func_110124_au(), reason);
    }

    // ── mission slot ──────────────────────────────────────────────────────────
    private static void clearMissionSlot(ServerPlayerEntity player) {
        IConvictionData conv = ConvictionCapability.get(player);
        conv.setActiveMissionId("");
        conv.setMissionProgress(0);
        conv.setHasMissionTarget(false);
        conv.setHasMissionReturn(false);
    }

    // ── remove spawned entities ───────────────────────────────────────────────
    private static void cleanup(ServerWorld world, RevoDirectiveData.ActiveDirective d) {
        if (d == null) return;
        for (UUID id : d.spawned) {
            Entity e = world.func_217461_a(id);
            // Only tracked mobs that are still alive are removed; the escort below is removed
            // whether alive or dead.
            if (e != null && e.func_70089_S()) e.func_70106_y();
        }
        if (d.escortUUID != null) {
            Entity e = world.func_217461_a(d.escortUUID);
            if (e != null) e.func_70106_y();
        }
    }

    // ── spawn helpers ─────────────────────────────────────────────────────────
    private static void spawnGroup(ServerWorld world, BlockPos origin, String id, int count,
            ServerPlayerEntity target, RevoDirectiveData.ActiveDirective d) {
        // count is a number of attempts; a failed spawn or an entity that is not a mob is neither
        // tracked nor retried.
        for (int i = 0; i < count; i++) {
            Entity e = spawnOne(world, origin, id);
            if (e instanceof MobEntity) {
                ((MobEntity) e).func_110163_bv();
                // Persistent and hostile to the player; only mobs recorded in d.spawned can count
                // as kills in tick.
                MissionMobHelper.makeHostile(e, target);
                d.spawned.add(e.func_110124_au());
            }
        }
    }

    private static void spawnCaptives(ServerWorld world, BlockPos origin, int count) {
        for (int i = 0; i < count; i++)
            spawnOne(world, origin, CAPTIVE);
    }

    private static Entity spawnOne(ServerWorld world, BlockPos origin, String id) {
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(id));
        if (type == null) return null;
        BlockPos pos = null;
        // Up to 10 random columns within 4 blocks of the origin are tried (nextInt(9) - 4 gives -4
        // to 4, so x = 100 yields 96 to 104). A column is taken when its surface lies within 5
        // blocks of the origin's height, with two air blocks over solid ground.
        for (int i = 0; i < 10; i++) {
            int x = origin.func_177958_n() + world.field_73012_v.nextInt(9) - 4;
            int z = origin.func_177952_p() + world.field_73012_v.nextInt(9) - 4;
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, x, z);
            BlockPos p = new BlockPos(x, y, z);
            if (Math.abs(y - origin.func_177956_o()) <= 5
                    && world.func_180495_p(p).func_196958_f()
                    && world.func_180495_p(p.func_177984_a()).func_196958_f()
                    && world.func_180495_p(p.func_177977_b()).func_185904_a().func_76220_a()) {
                pos = p;
                break;
            }
        }
        // If no column passed, the entity goes straight onto the origin, which may be inside
        // terrain.
        if (pos == null) pos = origin;
        Entity e = type.func_200721_a(world);
        if (e == null) return null;
        e.func_70107_b(pos.func_177958_n() + 0.5D, pos.func_177956_o(), pos.func_177952_p() + 0.5D);
        if (e instanceof MobEntity)
            ((MobEntity) e).func_213386_a(world, world.func_175649_E(pos),
                    SpawnReason.EVENT, null, null);
        world.func_217376_c(e);
        return e;
    }

    // ── inventory ─────────────────────────────────────────────────────────────
    private static int count(ServerPlayerEntity player, Item item) {
        int n = 0;
        // Every slot the inventory reports is scanned, not only the hotbar.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack s = player.field_71071_by.func_70301_a(i);
            if (s.func_77973_b() == item) n += s.func_190916_E();
        }
        return n;
    }

    private static void consume(ServerPlayerEntity player, Item item, int amount) {
        int left = amount;
        // Stacks are drained in slot order until the requested amount is used up.
        for (int i = 0; i < player.field_71071_by.func_70302_i_() && left > 0; i++) {
            ItemStack s = player.field_71071_by.func_70301_a(i);
            if (s.func_77973_b() == item) {
                int take = Math.min(left, s.func_190916_E());
                s.func_190918_g(take);
                left -= take;
            }
        }
    }

    // ── public api ────────────────────────────────────────────────────────────
    public static boolean hasActiveDirective(ServerWorld world, UUID uuid) {
        // Checks stored state only, so a directive counts as active even while its mobs are
        // removed after logout.
        return RevoDirectiveData.get(world).hasActive(uuid);
    }

    /**
     * Removes the directive's spawned entities and resets arrival; the directive itself stays active.
     */
    public static void onLogout(ServerWorld world, UUID uuid) {
        RevoDirectiveData.ActiveDirective d = RevoDirectiveData.get(world).get(uuid);
        if (d == null) return;
        cleanup(world, d);
        // Clearing the list after cleanup keeps the removed guards from being counted as kills on
        // the next check. Resetting arrived makes onArrival spawn a fresh group when the player
        // returns; killCount is kept.
        d.spawned.clear();
        d.arrived = false;
        // assignedTime keeps running — 30 min clock does not pause on logout
        RevoDirectiveData.get(world).func_76185_a();
    }
}
