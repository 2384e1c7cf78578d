package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.Iterator;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent;
import net.Jalverix.zitoenpiece.api.events.PlayerWokeUpEvent;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.Jalverix.zitoenpiece.data.hakisystem.ManifestationState;
import net.Jalverix.zitoenpiece.haki.AffinityHelper;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.hakisystem.SManifestationPacket;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.network.PacketDistributor;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility;
import xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModAbilityKeys;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class HakiManifestationHandler {

    private static final int DURATION_TICKS = 1800;
    private static final int CONQ_DURATION_TICKS = 400;
    private static final int PLAYER_COOLDOWN_TICKS = 6000;
    private static final float MIN_PROGRESS = 0.10f;
    private static final float CHANCE_AT_MIN = 0.05f;
    private static final float CHANCE_AT_MAX = 0.65f;
    private static final float BUSO_DAMAGE_THRESHOLD = 4.0f;

    private static final float LOANED_EXP = 10.0f;

    private static final String IMBUING_TAG = "imbuingHakiActive";

    private static final Random RANDOM = new Random();

    /**
     * At most one entry per player; the tick loop removes entries through its iterator.
     */
    private static final Map<UUID, Manifestation> ACTIVE = new ConcurrentHashMap<>();
    private static final Map<String, Long> COOLDOWNS = new ConcurrentHashMap<>();

    /**
     * Read only at the start of tryManifest. Switching it off stops new rolls but leaves running
     * manifestations to finish.
     */
    public static boolean ENABLED = true;

    private HakiManifestationHandler() {}

    /**
     * Key form is "<uuid>|<TYPE name>", giving one cooldown per player and Haki type.
     */
    private static String cooldownKey(UUID id, HakiType type) {
        return id.toString() + "|" + type.name();
    }

    /**
     * LOWEST priority lets every other handler adjust or cancel the damage first, so the threshold
     * is checked against the final amount.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onDamageTaken(LivingDamageEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        if (event.getAmount() < BUSO_DAMAGE_THRESHOLD) return;

        // Single instance: a player can only manifest one Haki at a time, and taking 4+ damage triggers the Buso roll.
        tryManifest(player, HakiType.BUSOSHOKU);

        // Kenbunshoku additionally triggers if the hit came from behind (separate roll; manifesting Buso takes priority).
        Entity attacker = event.getSource().func_76346_g();
        // A Buso start just above already put the player in ACTIVE, so this second call is
        // refused. A hit with no living source never rolls Kenbunshoku.
        if (attacker instanceof LivingEntity && isBehind(player, (LivingEntity) attacker)) {
            tryManifest(player, HakiType.KENBUNSHOKU);
        }
    }

    /** Being knocked rolls for a short Conqueror manifestation. */
    @SubscribeEvent
    public static void onPlayerKnocked(net.Jalverix.zitoenpiece.api.events.PlayerKnockedEvent event) {
        net.minecraft.entity.player.PlayerEntity player = event.getPlayer();
        if (!(player instanceof ServerPlayerEntity)) return;
        // Conqueror may interrupt any manifestation that is already running.
        tryManifest((ServerPlayerEntity) player, HakiType.HAOSHOKU);
    }

    /** When a knocked player wakes up, a running Conqueror manifestation ends early. */
    @SubscribeEvent
    public static void onPlayerWoke(net.Jalverix.zitoenpiece.api.events.PlayerWokeUpEvent event) {
        net.minecraft.entity.player.PlayerEntity player = event.getPlayer();
        if (!(player instanceof ServerPlayerEntity)) return;
        // Only a Conqueror manifestation is cut short on waking; other types run to their end
        // tick.
        Manifestation active = ACTIVE.get(player.func_110124_au());
        if (active != null && active.type == HakiType.HAOSHOKU) {
            // Removing before end() keeps the tick loop from ending the same entry a second time.
            ACTIVE.remove(player.func_110124_au());
            end((ServerPlayerEntity) player, active);
        }
    }

    private static boolean isBehind(PlayerEntity player, LivingEntity attacker) {
        Vector3d look = player.func_70040_Z().func_72432_b();
        Vector3d toAttacker = attacker.func_213303_ch().func_178788_d(player.func_213303_ch()).func_72432_b();
        return look.func_72430_b(toAttacker) < 0.0;
    }

    public static void tryManifest(ServerPlayerEntity player, HakiType type) {
        if (!ENABLED) return; // master kill-switch: fully disable the organic-manifestation system.
        if (player == null || player.field_70170_p.field_72995_K) return;
        if (player.func_175149_v() || player.func_184812_l_()) return; // never on spectator/creative
        UUID id = player.func_110124_au();

        // Single instance: a player can only manifest ONE Haki at a time. If something is already running,
        // only Conqueror may take over; anything else is refused.
        if (ACTIVE.containsKey(id)) {
            if (type != HakiType.HAOSHOKU) return;
            // The running manifestation is ended before eligibility, cooldown and the roll are
            // checked. A knocked player therefore loses it even when the Conqueror roll then
            // fails, and a running Conqueror is replaced the same way.
            Manifestation running = ACTIVE.remove(id); // Conqueror interrupts whatever was running
            if (running != null) {
                end(player, running);
            }
        }

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        if (stats == null) return;

        // 1. Already awakened: nothing to manifest.
        if (isAwakened(stats, type)) return;

        if (type == HakiType.HAOSHOKU) {
            if (stats.hasFailedConqCheck()) return;
            // No spontaneous Conqueror when the configured Haoshoku unlock logic is NONE.
            if (CommonConfig.INSTANCE.getHaoshokuUnlockLogic() == CommonConfig.HaoshokuUnlockLogic.NONE) return;
        } else {
            // 2. Eligibility: the player must be able to build a base awakening score for this type.
            if (!AffinityHelper.canBuildBaseAwakeningScore(player, type)) return;
        }

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long now = server.func_71259_af();

        Long cooldownEnd = COOLDOWNS.get(cooldownKey(id, type));
        // Blocks only while now is strictly below the stored end tick. Entries stay after expiry
        // and simply stop matching.
        if (cooldownEnd != null && now < cooldownEnd) return;

        // 3. Progress = score / threshold. Below MIN_PROGRESS the roll never happens; at/above it the
        //    chance climbs linearly from CHANCE_AT_MIN (at MIN_PROGRESS) to CHANCE_AT_MAX
        //    (at 100%). Higher score never lowers the chance.
        float progress = progressFor(stats, type);
        if (progress < MIN_PROGRESS) return;
        // Worked numbers: progress 0.55 gives t = 0.45 / 0.90 = 0.5 and chance = 0.05 + 0.60 * 0.5
        // = 0.35. Progress 1.4 clamps chance to 0.65.
        float t = Math.min(1.0f, (progress - MIN_PROGRESS) / (1.0f - MIN_PROGRESS));
        float chance = CHANCE_AT_MIN + (CHANCE_AT_MAX - CHANCE_AT_MIN) * t;
        // nextFloat is uniform in [0, 1), so the start happens with probability chance.
        if (RANDOM.nextFloat() >= chance) return;

        AbilityCore<?> core = coreFor(type, player);
        if (core == null) return;
        start(player, core, type, now);
    }

    private static void start(ServerPlayerEntity player, AbilityCore<?> core, HakiType type, long now) {
        IAbility ability = core.createAbility();
        // If the ability or the haki data is missing, nothing starts and no cooldown is set, so
        // the next trigger can roll again.
        if (ability == null) return;

        IHakiData haki = HakiDataCapability.get(player);
        if (haki == null) return;

        // Loan EXP: snapshot the player's EXP, top up to LOANED_EXP if below, and zero the overuse.
        // The snapshot is restored when the manifestation ends.
        float expSnapshot = getExp(haki, type);
        int overuseSnapshot = haki.getHakiOveruse();
        if (expSnapshot < LOANED_EXP) {
            setExp(haki, type, LOANED_EXP);
        }
        haki.setHakiOveruse(0);

        // Equip the ability, then open its timed continuity; without a continuous component, fall back to one use().
        ability.onEquip(player);
        int duration = (type == HakiType.HAOSHOKU) ? CONQ_DURATION_TICKS : DURATION_TICKS;
        if (!triggerContinuous(ability, player, duration)) {
            ability.use(player);
        }

        // Imbuing: tag the held weapon directly so the imbuing state is applied.
        boolean imbuing = (type == HakiType.BUSOSHOKU) && !player.func_184614_ca().func_190926_b();
        ItemStack imbuedStack = ItemStack.field_190927_a;
        if (imbuing) {
            imbuedStack = player.func_184614_ca();
            imbuedStack.func_196082_o().func_74757_a(IMBUING_TAG, true);
        }

        ACTIVE.put(player.func_110124_au(),
                new Manifestation(ability, type, expSnapshot, overuseSnapshot, now + duration, imbuing, imbuedStack));
        // Tell the client, sending the resolved imbuing flag and setting the ManifestationState via announce().
        announce(player, type, true, imbuing);
        // Cooldown covers the whole run plus PLAYER_COOLDOWN_TICKS. Buso started at tick 1000 runs
        // until 2800 and can roll again from tick 8800. The key is per player and per type, so
        // other types stay open.
        COOLDOWNS.put(cooldownKey(player.func_110124_au(), type), now + duration + PLAYER_COOLDOWN_TICKS);
    }

    private static boolean triggerContinuous(IAbility ability, ServerPlayerEntity player, int duration) {
        Optional<?> component = ability.getComponent(ModAbilityKeys.CONTINUOUS);
        if (!component.isPresent()) return false;
        Object raw = component.get();
        if (!(raw instanceof ContinuousComponent)) return false;
        ((ContinuousComponent) raw).triggerContinuity(player, duration);
        return true;
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (ACTIVE.isEmpty()) return;
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return;
        long now = server.func_71259_af();

        Iterator<Map.Entry<UUID, Manifestation>> it = ACTIVE.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<UUID, Manifestation> entry = it.next();
            ServerPlayerEntity player = server.func_184103_al().func_177451_a(entry.getKey());
            // A player no longer on the list is dropped without end(), so nothing is restored
            // here. Logout goes through onLoggedOut, which does call end().
            if (player == null) {
                it.remove();
                continue;
            }
            Manifestation m = entry.getValue();
            // Ends on the scheduled tick or when the player is no longer alive, whichever comes
            // first.
            if (now >= m.endTick || !player.func_70089_S()) {
                it.remove();
                end(player, m);
                continue;
            }
            // Keep overuse at zero around the ability tick.
            zeroOveruse(player);
            // The manifested ability is ticked only from this loop. Zeroing on both sides clears
            // any overuse the tick adds within the same server tick.
            m.ability.tick(player);
            zeroOveruse(player);
        }
    }

    /** Resets the player's Haki overuse to zero while a manifestation runs. */
    private static void zeroOveruse(ServerPlayerEntity player) {
        IHakiData h = HakiDataCapability.get(player);
        if (h != null && h.getHakiOveruse() != 0) {
            h.setHakiOveruse(0);
        }
    }

    /**
     * Tag removal, continuity stop, ability removal and the client notice happen even without haki
     * data. Only the EXP and overuse restore needs it.
     */
    private static void end(ServerPlayerEntity player, Manifestation m) {
        clearImbuingTag(m);
        // Stop the continuity through the CONTINUOUS component, then remove the ability.
        m.ability.getComponent(ModAbilityKeys.CONTINUOUS).ifPresent(c -> {
            if (c.isContinuous()) c.stopContinuity(player);
        });
        m.ability.onRemove(player);
        announce(player, m.type, false, m.imbuing);
        IHakiData haki = HakiDataCapability.get(player);
        if (haki == null) return;
        // Restore EXP to what it was before the loan, unless it rose past the loan level
        // during the run -- then it stays. Overuse is always restored.
        float currentExp = getExp(haki, m.type);
        // Restores only when the loan actually topped up the pool and EXP did not climb past it.
        // Snapshot 3 and current 10 goes back to 3. Snapshot 3 and current 12 stays 12. A snapshot
        // of 15 is never touched.
        if (currentExp <= LOANED_EXP && m.expSnapshot < LOANED_EXP) {
            setExp(haki, m.type, m.expSnapshot);
        }
        // Overuse always returns to its pre-run value, since it was held at zero throughout the
        // run.
        haki.setHakiOveruse(m.overuseSnapshot);
    }

    /** Remove the imbuing tag from the held weapon so natural/trained imbuing keeps working afterward. */
    private static void clearImbuingTag(Manifestation m) {
        if (!m.imbuing) return;
        if (m.imbuedStack == null || m.imbuedStack.func_190926_b()) return;
        if (!m.imbuedStack.func_77942_o()) return;
        m.imbuedStack.func_196082_o().func_82580_o(IMBUING_TAG);
    }

    // ---- Client FX announce ----

    private static void announce(ServerPlayerEntity player, HakiType type, boolean active, boolean imbuing) {
        // Set OR clear the shared ManifestationState on the server by uuid, then notify tracking clients.
        if (active) {
            ManifestationState.set(player.func_110124_au(), type, imbuing);
        } else {
            ManifestationState.clear(player.func_110124_au());
        }
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player),
                new SManifestationPacket(player.func_110124_au(), type, active, imbuing));
    }

    // ---- dispatch ----

    @Nullable
    private static AbilityCore<?> coreFor(HakiType type, ServerPlayerEntity player) {
        // Mirrors the imbuing decision in start(): an empty main hand gives Hardening, and any
        // held item gives Imbuing.
        if (type == HakiType.BUSOSHOKU) {
            return player.func_184614_ca().func_190926_b()
                    ? BusoshokuHakiHardeningAbility.INSTANCE
                    : BusoshokuHakiImbuingAbility.INSTANCE;
        }
        if (type == HakiType.KENBUNSHOKU) {
            return KenbunshokuHakiAuraAbility.INSTANCE;
        }
        if (type == HakiType.HAOSHOKU) {
            return HaoshokuHakiAbility.INSTANCE;
        }
        return null;
    }

    // ---- awakening / threshold helpers ----

    private static boolean isAwakened(IAwakeningStats stats, HakiType type) {
        if (type == HakiType.BUSOSHOKU) return stats.isBusoAwakened();
        if (type == HakiType.KENBUNSHOKU) return stats.isKenAwakened();
        if (type == HakiType.HAOSHOKU) return stats.isHaoAwakened();
        return true;
    }

    private static float progressFor(IAwakeningStats stats, HakiType type) {
        if (type == HakiType.BUSOSHOKU) {
            float t = stats.getBusoAwakeningThreshold();
            // Score 30 over threshold 60 gives 0.5. A threshold of zero or below yields 0, which
            // is under MIN_PROGRESS and stops the roll.
            return t <= 0 ? 0 : stats.getBusoAwakeningScore() / t;
        }
        if (type == HakiType.KENBUNSHOKU) {
            float t = stats.getKenAwakeningThreshold();
            return t <= 0 ? 0 : stats.getKenAwakeningScore() / t;
        }
        if (type == HakiType.HAOSHOKU) {
            float t = stats.getConqAwakeningThreshold();
            return t <= 0 ? 0 : stats.getConqAwakeningScore() / t;
        }
        return 0;
    }

    // ---- EXP helpers ----

    private static float getExp(IHakiData haki, HakiType type) {
        if (type == HakiType.BUSOSHOKU) return haki.getBusoshokuHakiExp();
        if (type == HakiType.KENBUNSHOKU) return haki.getKenbunshokuHakiExp();
        // Conqueror reads the Buso pool it loans through; any other type reads the total EXP.
        if (type == HakiType.HAOSHOKU) return haki.getBusoshokuHakiExp();
        return haki.getTotalHakiExp();
    }

    private static void setExp(IHakiData haki, HakiType type, float value) {
        if (type == HakiType.BUSOSHOKU) haki.setBusoshokuHakiExp(value);
        else if (type == HakiType.KENBUNSHOKU) haki.setKenbunshokuHakiExp(value);
        else if (type == HakiType.HAOSHOKU) {
            // Conqueror loans through the Buso pool, so the end of the run can restore it.
            haki.setBusoshokuHakiExp(value);
        }
    }

    /** True if the player is currently in a manifestation. */
    public static boolean isManifesting(net.minecraft.entity.player.PlayerEntity player) {
        return player != null && ACTIVE.containsKey(player.func_110124_au());
    }

    @SubscribeEvent
    public static void onLoggedOut(net.minecraftforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        Manifestation m = ACTIVE.remove(player.func_110124_au());
        if (m != null) end(player, m);
    }

    @SubscribeEvent
    public static void onDeath(net.minecraftforge.event.entity.living.LivingDeathEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) event.getEntityLiving();
        Manifestation m = ACTIVE.remove(player.func_110124_au());
        if (m != null) end(player, m);
    }

    /**
     * Immutable per-run record holding what to tick, what to restore at the end, and when the run
     * stops.
     */
    private static final class Manifestation {
        final IAbility ability;
        final HakiType type;
        final float expSnapshot;
        final int overuseSnapshot;
        final long endTick;
        final boolean imbuing;
        final ItemStack imbuedStack;

        Manifestation(IAbility ability, HakiType type, float expSnapshot, int overuseSnapshot, long endTick, boolean imbuing, ItemStack imbuedStack) {
            this.ability = ability;
            this.type = type;
            this.expSnapshot = expSnapshot;
            this.overuseSnapshot = overuseSnapshot;
            this.endTick = endTick;
            this.imbuing = imbuing;
            this.imbuedStack = imbuedStack;
        }
    }
}
