package net.Jalverix.zitoenpiece.worldevent.events;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.impeldown.MagellanSpawner;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.Jalverix.zitoenpiece.data.wg.WGRankService;
import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.data.world.WGData;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The Warden duel – 1v1 against Magellan for the WARDEN seat.
 *
 * <p>Triggered via {@link #tryTrigger}. Magellan is bound to the challenger
 * via {@link MagellanEntity#setDuelChallenger}. If Magellan cannot be spawned
 * at all, the player is promoted to WARDEN directly.</p>
 *
 * <p><b>Win</b> (Magellan at or below half health, or gone): promoted to
 * WARDEN, announced. Magellan is released from the duel and healed to full.</p>
 *
 * <p><b>Fail</b> (player dies, is offline, or the 10-minute fight times out):
 * devotion penalty (-200), Magellan is healed to full, and a new trial may not
 * start for a 30-minute cooldown.</p>
 *
 * <p>While active the tick handler checks the duel state every 10 ticks.</p>
 *
 * <p>Persists: active flag, start tick, challenger UUID, cooldown-until tick.</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class WardenTrialEvent {

    /** 10-minute time limit once the duel is engaged. */
    private static final long TIME_LIMIT_TICKS = 10 * 60 * 20;   // 10 min
    /** Lockout after a failed attempt before another trial may start. */
    private static final long RETRY_COOLDOWN_TICKS = 30 * 60 * 20; // 30 min
    /** Win condition: Magellan drops to this fraction of max HP. */
    private static final float YIELD_HEALTH_FRACTION = 0.50f;
    /** Devotion penalty for failing the Trial. */
    private static final int FAIL_DEVOTION_PENALTY = 200;

    /**
     * These fields are static and shared. finish never resets cooldownUntil, so a lockout outlasts
     * the trial that caused it.
     */
    private static boolean active = false;
    private static long startTick = 0;
    private static UUID challenger = null;
    private static long cooldownUntil = 0;

    public static boolean isActive() { return active; }

    public static CompoundNBT saveNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74757_a("Active", active);
        nbt.func_74772_a("StartTick", startTick);
        if (challenger != null) nbt.func_186854_a("Challenger", challenger);
        // cooldownUntil is always written, so a lockout survives a restart.
        nbt.func_74772_a("CooldownUntil", cooldownUntil);
        return nbt;
    }

    public static void loadNBT(CompoundNBT nbt) {
        active = nbt.func_74767_n("Active");
        startTick = nbt.func_74763_f("StartTick");
        // The challenger is optional. A missing key loads as null.
        challenger = nbt.func_186855_b("Challenger") ? nbt.func_186857_a("Challenger") : null;
        cooldownUntil = nbt.func_74763_f("CooldownUntil");
    }

    /**
     * Start the trial for a player. Spawns Magellan if he is absent; if he
     * cannot be spawned, the player takes the WARDEN seat directly.
     *
     * @return true if the trial was started or the player was promoted; false
     *         if one is already running, the cooldown is running, a player holds
     *         the WARDEN seat, or Magellan could not be found after spawning.
     */
    public static boolean tryTrigger(ServerPlayerEntity player) {
        if (active) return false;

        // This is always the overworld, whatever dimension the player is in. It matches the world
        // the tick handler checks and the clock cooldownUntil is set from.
        ServerWorld world = player.func_184102_h().func_241755_D_();

        // cooldownUntil starts at 0, so the first trial is never locked out.
        if (world.func_82737_E() < cooldownUntil) {
            return false;
        }

        WGData wgData = WGData.get(world);
        // Already filled by a player – there is nothing to win. The NPC Warden's seat is the prize.
        if (!wgData.hasOpenSlot(WGRank.WARDEN)
                && wgData.getSlotHolders(WGRank.WARDEN).stream().noneMatch(id -> WGRankService.isNpc(world, id))) {
            return false;
        }

        ImpelDownConfig config = ImpelDownConfig.get(world);
        // A spawn is attempted only when no live Magellan can be resolved.
        MagellanEntity magellan = resolveMagellan(world, config);

        if (magellan == null) {
            MagellanSpawner.SpawnResult result = MagellanSpawner.spawnMagellan(world);
            // ALREADY_ALIVE counts as success and leads to a second lookup. Any other failure
            // grants WARDEN outright, with no duel and no cooldown.
            if (result != MagellanSpawner.SpawnResult.OK
                    && result != MagellanSpawner.SpawnResult.ALREADY_ALIVE) {
                // No Magellan to fight – the seat goes to the player.
                promoteToWarden(world, player);
                return true;
            }
            magellan = resolveMagellan(world, config);
            // If the spawner reported success but he still cannot be resolved, the method returns
            // false and no state has changed.
            if (magellan == null) {
                return false;
            }
        }

        active = true;
        startTick = world.func_82737_E();
        challenger = player.func_110124_au();
        // Both onWin and onFail clear this binding.
        magellan.setDuelChallenger(player.func_110124_au());
        config.func_76185_a();

        broadcast(world,
                TextFormatting.DARK_PURPLE + player.func_200200_C_().getString()
                        + " has challenged Warden Magellan for command of Impel Down!");
        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "Bring Magellan below half strength within 10 minutes to claim the Warden's seat."),
                player.func_110124_au());

        return true;
    }

    // ── Tick handler ─────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onTick(TickEvent.WorldTickEvent event) {
        if (!active) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (!(event.world instanceof ServerWorld)) return;

        ServerWorld world = (ServerWorld) event.world;
        if (world.func_234923_W_() != World.field_234918_g_) return;

        // Cheap re-check at a fixed cadence (every 10 ticks = 0.5s).
        if (world.func_82737_E() % 10 != 0) return;

        ImpelDownConfig config = ImpelDownConfig.get(world);
        MagellanEntity magellan = resolveMagellan(world, config);

        // A missing or dead Magellan is a win, so killing him outright also takes the seat.
        // One whose chunk is not loaded is not gone, and only the challenger and time checks apply.
        boolean unloaded = magellan == null && config.hasMagellan()
                && world.func_217461_a(config.getMagellanUuid()) == null;
        if (magellan == null && !unloaded) {
            // Magellan is gone: the challenger wins by default.
            onWin(world, config, null);
            return;
        }

        // Example: with 400 max health, the win comes at 200 or below.
        if (magellan != null
                && magellan.func_110143_aJ() <= magellan.func_110138_aP() * YIELD_HEALTH_FRACTION) {
            onWin(world, config, magellan);
            return;
        }

        // Challenger must be online and alive; then check the time limit.
        ServerPlayerEntity player = challenger == null ? null
                : world.func_73046_m().func_184103_al().func_177451_a(challenger);
        // A challenger who is not online fails the same way as a dead one.
        if (player == null || !player.func_70089_S()) {
            onFail(world, config, magellan, "The challenger has fallen.");
            return;
        }
        // Win conditions are checked before the time limit, so a yield and a timeout caught on the
        // same check count as a win.
        if (world.func_82737_E() - startTick >= TIME_LIMIT_TICKS) {
            onFail(world, config, magellan, "Time has run out.");
        }
    }

    /** If the challenger dies mid-duel, fail the trial. */
    @SubscribeEvent
    public static void onChallengerDeath(LivingDeathEvent event) {
        // This catches a death between the 10-tick checks. onFail clears active, so the tick
        // handler cannot fail the trial a second time.
        if (!active || challenger == null) return;
        if (!(event.getEntity() instanceof ServerPlayerEntity)) return;
        if (!challenger.equals(event.getEntity().func_110124_au())) return;
        if (!(event.getEntity().field_70170_p instanceof ServerWorld)) return;

        ServerWorld world = event.getEntity().func_184102_h().func_241755_D_();
        ImpelDownConfig config = ImpelDownConfig.get(world);
        // Magellan may resolve to null here. onFail then skips the release and heal and still
        // penalizes the challenger.
        onFail(world, config, resolveMagellan(world, config), "The challenger has fallen.");
    }

    // ── Outcomes ─────────────────────────────────────────────────────────────

    private static void onWin(ServerWorld world, ImpelDownConfig config, MagellanEntity magellan) {
        // If the challenger is offline at the moment of winning, nobody is promoted. The trial
        // still ends, and no cooldown starts.
        ServerPlayerEntity player = challenger == null ? null
                : world.func_73046_m().func_184103_al().func_177451_a(challenger);

        // Release Magellan from the duel, heal him to full and reset his name.
        if (magellan != null) {
            magellan.setDuelChallenger(null);
            // He is healed and renamed so that the next challenger faces a fresh Magellan.
            magellan.func_70606_j(magellan.func_110138_aP());
            magellan.func_200203_b(new StringTextComponent("Magellan"));
        }

        if (player != null) {
            promoteToWarden(world, player);
            broadcast(world, TextFormatting.GOLD + player.func_200200_C_().getString()
                    + " has bested Magellan and now rules Impel Down as its Warden!");
        }

        finish(config);
    }

    private static void onFail(ServerWorld world, ImpelDownConfig config,
                               MagellanEntity magellan, String reason) {
        // Release Magellan from the duel and heal him to full.
        if (magellan != null) {
            magellan.setDuelChallenger(null);
            magellan.func_70606_j(magellan.func_110138_aP());
        }

        // Penalize the challenger.
        ServerPlayerEntity player = challenger == null ? null
                : world.func_73046_m().func_184103_al().func_177451_a(challenger);
        if (player != null) {
            IDevotionData data = DevotionCapability.get(player);
            if (data != null) {
                data.addDevotion(-FAIL_DEVOTION_PENALTY);
                DevotionSyncHandler.syncTo(player);
            }

            player.func_145747_a(new StringTextComponent(TextFormatting.RED
                    + reason + " Magellan keeps his seat. (-" + FAIL_DEVOTION_PENALTY
                    + " devotion, retry in 30 minutes)"), player.func_110124_au());
        }

        // Start the retry cooldown.
        cooldownUntil = world.func_82737_E() + RETRY_COOLDOWN_TICKS;

        // cooldownUntil is set before finish, and finish does not touch it.
        finish(config);
    }

    private static void promoteToWarden(ServerWorld world, ServerPlayerEntity player) {
        IDevotionData data = DevotionCapability.get(player);
        if (data == null) return;

        WGData wgData = WGData.get(world);
        // The NPC Warden gives up his seat, and the Vice Warden slot they may hold is vacated,
        // before they take the Warden slot.
        for (UUID holder : new java.util.ArrayList<>(wgData.getSlotHolders(WGRank.WARDEN))) {
            if (WGRankService.isNpc(world, holder)) wgData.removeMember(holder);
        }
        wgData.vacateSlot(WGRank.VICE_WARDEN, player.func_110124_au());
        wgData.assignSlot(WGRank.WARDEN, player.func_110124_au());

        data.setRank(WGRank.WARDEN);
        // Strikes reset to 0 with the new rank.
        data.setStrikes(0);
        DevotionSyncHandler.syncTo(player);

        player.func_145747_a(new StringTextComponent(TextFormatting.GOLD
                + "You are now the Warden of Impel Down."), player.func_110124_au());
    }

    /**
     * Returns null when no UUID is stored, the entity is not loaded, or he is dead.
     */
    private static MagellanEntity resolveMagellan(ServerWorld world, ImpelDownConfig config) {
        if (!config.hasMagellan()) return null;
        Entity entity = world.func_217461_a(config.getMagellanUuid());
        if (entity instanceof MagellanEntity && entity.func_70089_S()) return (MagellanEntity) entity;
        return null;
    }

    private static void finish(ImpelDownConfig config) {
        active = false;
        startTick = 0;
        challenger = null;
        config.func_76185_a();
    }

    private static void broadcast(ServerWorld world, String msg) {
        for (ServerPlayerEntity p : world.func_73046_m().func_184103_al().func_181057_v()) {
            p.func_145747_a(new StringTextComponent(msg), p.func_110124_au());
        }
    }

}
