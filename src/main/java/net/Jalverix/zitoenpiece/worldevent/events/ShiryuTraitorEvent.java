package net.Jalverix.zitoenpiece.worldevent.events;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.impeldown.ShiryuSpawner;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.entities.ShiryuEntity;
import net.Jalverix.zitoenpiece.events.impeldown.PrisonPopulation;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Shiryu betrayal event.
 *
 * <p>{@link #tryTrigger} spawns Shiryu (if not yet present), puts him in rogue
 * mode and starts the 15-minute timer.</p>
 *
 * <p><b>Defeat within 15 min</b> → Shiryu is jailed in Level 6 (or held in the
 * Warden's custody if Level 6 is full), and if the victor qualifies (JAILER
 * with enough devotion for Vice Warden) → Vice Warden of Impel Down with +25
 * devotion.</p>
 *
 * <p><b>Timeout</b> → Shiryu escapes. The qualifying
 * {@link #triggeringPlayer} gets Vice Warden without the devotion bonus.</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ShiryuTraitorEvent {

    /**
     * 15 * 60 * 20 = 18,000 ticks at 20 ticks per second. onTick compares this against elapsed
     * game ticks.
     */
    private static final long TIME_LIMIT_TICKS = 15 * 60 * 20; // 15 min
    private static final int  DEFEAT_DEVOTION_BONUS = 25;

    /**
     * This state is static, so it is shared by every world on the server. It survives a restart
     * only through saveNBT/loadNBT, and finish resets all four fields together.
     */
    private static boolean active = false;
    private static long startTick = 0;
    private static UUID shiryuId = null;
    private static UUID triggeringPlayer = null;

    public static boolean isActive() { return active; }

    /**
     * Try to trigger the Shiryu event for this player. Spawns Shiryu (if not
     * already present), puts him rogue, starts the 15-min timer.
     *
     * @return true if the event was started, false if already active / consumed /
     *         spawn failed / Shiryu unavailable.
     */
    public static boolean tryTrigger(ServerPlayerEntity qualifier) {
        // Only one betrayal can run at a time. The active flag is cleared only by finish.
        if (active) return false;

        ServerWorld world = qualifier.func_71121_q();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // The event becomes consumed after a failed spawn, a defeat or a timeout. After that it
        // never triggers again for this config.
        if (config.isShiryuEventConsumed()) return false;

        // Spawn Shiryu if not in world yet.
        if (!config.hasShiryu()) {
            // A spawn happens only when the config holds no Shiryu. The entity is then looked up
            // through the UUID stored in the config below.
            ShiryuSpawner.SpawnResult result = ShiryuSpawner.spawnShiryu(world);
            if (result != ShiryuSpawner.SpawnResult.OK) {
                // Spawn failed: mark as consumed so we don't keep trying.
                config.setShiryuEventConsumed(true);
                return false;
            }
        }

        // Activate rogue mode.
        Entity entity = world.func_217461_a(config.getShiryuUuid());
        // An unloaded or dead entity returns false without marking the event consumed, so a later
        // call can try again.
        if (!(entity instanceof ShiryuEntity) || !entity.func_70089_S()) return false;
        ShiryuEntity shiryu = (ShiryuEntity) entity;
        // A Shiryu who is already rogue, or pacified by an earlier defeat, cannot be turned a
        // second time.
        if (shiryu.isRogue() || shiryu.isPacified()) return false;

        shiryu.goRogue();
        active = true;
        // onTick measures elapsed time from this tick.
        startTick = world.func_82737_E();
        shiryuId = shiryu.func_110124_au();
        // This player is kept only so the timeout can give a consolation promotion.
        triggeringPlayer = qualifier.func_110124_au();

        broadcast(world, TextFormatting.DARK_RED
                + "Vice Warden Shiryu has betrayed the World Government! Cut him down before he escapes Impel Down.");
        return true;
    }

    // ── Tick handler ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onTick(TickEvent.WorldTickEvent event) {
        if (!active) return;
        // WorldTickEvent fires in both START and END phases. Filtering to END counts each tick
        // once.
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) event.world;
        // Only overworld ticks are counted, so the timer advances once per server tick, not once
        // per loaded dimension.
        if (world.func_234923_W_() != World.field_234918_g_) return;

        long elapsed = world.func_82737_E() - startTick;
        // The timeout fires once the elapsed count reaches 18,000. onTimeout ends in finish, which
        // clears active, so it cannot run twice.
        if (elapsed >= TIME_LIMIT_TICKS) {
            onTimeout(world);
        }
    }

    // ── Death handler ────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onShiryuKilled(LivingDeathEvent event) {
        if (!active) return;
        if (!(event.getEntity() instanceof ShiryuEntity)) return;
        // Only the Shiryu recorded at trigger time counts. The death of any other ShiryuEntity
        // passes through untouched.
        if (shiryuId == null || !shiryuId.equals(event.getEntity().func_110124_au())) return;
        if (!(event.getEntity().field_70170_p instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) event.getEntity().field_70170_p;
        ShiryuEntity shiryu = (ShiryuEntity) event.getEntity();
        // Cancelling the death keeps the entity in the world, so pacifyAndJail can act on a live
        // Shiryu.
        event.setCanceled(true); // revive — locked in jail, not dead

        // Determine the victor (who dealt the killing blow, or top devotion).
        ServerPlayerEntity victor = resolveVictor(world, event);
        // The victor may be null. Jailing and finish still happen, and only the promotion is
        // skipped.
        onDefeated(world, shiryu, victor);
    }

    private static void onDefeated(ServerWorld world, ShiryuEntity shiryu,
                                   @Nullable ServerPlayerEntity victor) {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // Jail him in Level 6. If Level 6 is full, Warden's custody.
        UUID cellId = jailInLevel6(world, config, shiryu);
        // A null cellId means Warden's custody. He is still pacified.
        shiryu.pacifyAndJail(cellId);

        // Reward the victor with Vice Warden if qualified.
        if (victor != null && isQualifiedForViceWarden(victor)) {
            // withBonus = true adds DEFEAT_DEVOTION_BONUS, which is 25, on top of the rank.
            promoteToViceWarden(world, victor, true);
        }

        finish(config);
    }

    private static void onTimeout(ServerWorld world) {
        ImpelDownConfig config = ImpelDownConfig.get(world);

        // Shiryu escapes — despawn his entity, announce, give the
        // Vice Warden rank to the triggering player if qualified.
        if (config.hasShiryu()) {
            // The stored UUID is cleared even when the entity is unloaded or already dead, so the
            // config no longer points at him.
            Entity entity = world.func_217461_a(config.getShiryuUuid());
            if (entity instanceof ShiryuEntity && entity.func_70089_S()) {
                entity.func_70106_y(); // despawn — he escaped
            }
            config.setShiryuUuid(null);
        }

        broadcast(world, TextFormatting.DARK_PURPLE
                + "Shiryu has slipped out of Impel Down. He is gone... for now.");

        // Consolation promotion for the triggering player if rank qualifies.
        if (triggeringPlayer != null) {
            // A triggering player who is offline at timeout gets no promotion.
            ServerPlayerEntity trigger = world.func_73046_m().func_184103_al()
                    .func_177451_a(triggeringPlayer);
            if (trigger != null && isQualifiedForViceWarden(trigger)) {
                promoteToViceWarden(world, trigger, false);
            }
        }

        finish(config);
    }

    // ── Helpers ──────────────────────────────────────────────────────────────

    @Nullable
    private static ServerPlayerEntity resolveVictor(ServerWorld world, LivingDeathEvent event) {
        // The player who dealt the killing blow wins only if they qualify. Otherwise the fallback
        // search runs, which may pick someone else.
        Entity attacker = event.getSource().func_76346_g();
        if (attacker instanceof ServerPlayerEntity
                && isQualifiedForViceWarden((ServerPlayerEntity) attacker)) {
            return (ServerPlayerEntity) attacker;
        }
        // Fallback: highest devotion qualifying player online.
        ServerPlayerEntity best = null;
        // Because the comparison is strictly greater, the first qualifying player in list order
        // wins a devotion tie.
        int bestDev = -1;
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            if (!isQualifiedForViceWarden(p)) continue;
            IDevotionData data = DevotionCapability.get(p);
            int dev = data != null ? data.getDevotion() : 0;
            if (dev > bestDev) { bestDev = dev; best = p; }
        }
        return best;
    }

    /**
     * All three must hold: in the WG, in the JAILER branch, and devotion at least the Vice Warden
     * requirement.
     */
    private static boolean isQualifiedForViceWarden(ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null || !data.isInWG()) return false;
        if (data.getBranch() != WGBranch.JAILER) return false;
        return data.getDevotion() >= WGRank.VICE_WARDEN.getDevotionRequired();
    }

    private static void promoteToViceWarden(ServerWorld world,
                                            ServerPlayerEntity player, boolean withBonus) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) return;

        WGData wgData = WGData.get(world);
        // Both the world's slot table and the player's own rank are set. The sync comes after the
        // rank and bonus, so the client receives both.
        wgData.assignSlot(WGRank.VICE_WARDEN, player.func_110124_au());
        data.setRank(WGRank.VICE_WARDEN);
        if (withBonus) data.addDevotion(DEFEAT_DEVOTION_BONUS);
        DevotionSyncHandler.syncTo(player);

        player.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "You are now the Vice Warden of Impel Down."
                + (withBonus ? " (+" + DEFEAT_DEVOTION_BONUS + " devotion)" : "")),
                player.func_110124_au());
    }

    /** Places Shiryu in Level 6. If Level 6 has no free cell, falls through to
     *  Warden's custody (cellId null) — the event still resolves, just without
     *  a dedicated cell. */
    @Nullable
    private static UUID jailInLevel6(ServerWorld world, ImpelDownConfig config,
                                     ShiryuEntity shiryu) {
        // 6 is the prison level passed to imprisonNotable. A null result means no free cell.
        UUID cellId = PrisonPopulation.imprisonNotable(world, shiryu, 6);
        if (cellId == null) {
            broadcast(world, TextFormatting.WHITE
                    + "Level 6 has no free cell. Shiryu is being held in the Warden's custody.");
        }
        return cellId;
    }

    private static void finish(ImpelDownConfig config) {
        active = false;
        startTick = 0;
        shiryuId = null;
        triggeringPlayer = null;
        // Both defeat and timeout consume the event, so it happens at most once per config.
        config.setShiryuEventConsumed(true);
    }

    private static void broadcast(ServerWorld world, String msg) {
        MinecraftServer server = world.func_73046_m();
        for (ServerPlayerEntity p : server.func_184103_al().func_181057_v()) {
            p.func_145747_a(new StringTextComponent(msg),
                    p.func_110124_au());
        }
    }

    // ── Persistence ─────────────────────────────────────────────────────────

    public static CompoundNBT saveNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("Active", active);
        nbt.func_74772_a("StartTick", startTick);
        // Absent UUIDs are simply not written. loadNBT turns a missing key back into null.
        if (shiryuId != null) nbt.func_186854_a("ShiryuId", shiryuId);
        if (triggeringPlayer != null) nbt.func_186854_a("Trigger", triggeringPlayer);
        return nbt;
    }

    public static void loadNBT(CompoundNBT nbt) {
        // A compound without these keys loads as inactive with startTick 0.
        active = nbt.func_74767_n("Active");
        startTick = nbt.func_74763_f("StartTick");
        shiryuId = nbt.func_186855_b("ShiryuId") ? nbt.func_186857_a("ShiryuId") : null;
        triggeringPlayer = nbt.func_186855_b("Trigger") ? nbt.func_186857_a("Trigger") : null;
    }
}
