package net.Jalverix.zitoenpiece.events.hakisystem;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IAwakeningStats;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.enums.HakiType;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;

/**
 * Prevents EXP gain for haki types the player hasn't awakened yet.
 *
 * <p>A one-shot bypass per player and haki type ({@link #BUSO_BYPASS}/{@link #KEN_BYPASS})
 * lets the next EXP event of that type through without the awakening check;
 * the bypass is consumed by that event.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class HakiLockHandler {

    /** Players for whom the next Buso Pre event skips the awakening check.
     *  The entry is removed when that event is handled. */
    private static final Set<UUID> BUSO_BYPASS = new HashSet<>();
    /**
     * Same one-shot rule as BUSO_BYPASS, applied to Kenbunshoku events.
     */
    private static final Set<UUID> KEN_BYPASS = new HashSet<>();

    /** Lets the next Busoshoku EXP event through regardless of awakening. */
    public static void allowBusoBypass(PlayerEntity player) {
        // A set holds one entry per UUID, so repeated calls before the next event still grant a
        // single bypass.
        BUSO_BYPASS.add(player.func_110124_au());
    }

    public static void allowKenBypass(PlayerEntity player) {
        KEN_BYPASS.add(player.func_110124_au());
    }

    /** Lets the next Busoshoku and the next Kenbunshoku EXP event through. */
    public static void allowFullBypass(PlayerEntity player) {
        BUSO_BYPASS.add(player.func_110124_au());
        KEN_BYPASS.add(player.func_110124_au());
    }

    /** Drops any pending bypasses for the player. */
    public static void clearBypass(PlayerEntity player) {
        BUSO_BYPASS.remove(player.func_110124_au());
        KEN_BYPASS.remove(player.func_110124_au());
    }

    /**
     * Blocks EXP gain for unawakened haki types.
     * Runs at priority HIGHEST so the awakening gate is enforced
     * before any other handler processes the event.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onHakiExpGain(HakiExpEvent.Pre event) {
        // This is also false for a null player, so such events are ignored.
        if (!(event.getPlayer() instanceof PlayerEntity)) return;

        PlayerEntity player = event.getPlayer();
        UUID playerId = player.func_110124_au();

        IAwakeningStats stats = AwakeningStatsCapability.get(player);
        // Without awakening data nothing is gated here, and pending bypasses are not consumed.
        if (stats == null) return;

        if (event.getHakiType() == HakiType.BUSOSHOKU) {
            // The bypass is checked before awakening, so it is used up even when the player is
            // already awakened. For migrated players, HakiExpInterceptor still applies its own
            // awakening check after this handler.
            if (BUSO_BYPASS.contains(playerId)) {
                // One-shot bypass: consume it and let the event through
                BUSO_BYPASS.remove(playerId);
                return;
            }
            if (!stats.isBusoAwakened()) {
                // Buso blocked — cancel and exit
                event.setCanceled(true);
                return;
            }
        }

        if (event.getHakiType() == HakiType.KENBUNSHOKU) {
            if (KEN_BYPASS.contains(playerId)) {
                KEN_BYPASS.remove(playerId);
                return;
            }
            if (!stats.isKenAwakened()) {
                event.setCanceled(true);
            }
        }
    }
}
